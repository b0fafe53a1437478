/*
 * Fills an ABean's own non-static String, boolean/Boolean and int/Integer fields from a classpath
 * properties resource, matching each field name to a property key. The public method loads the
 * resource through the private one, then walks the runtime class's declared fields by reflection
 * and converts each value according to the field's simple type name. Fields of any other type are
 * left untouched.
 */
package com.fendevio.util.analytical;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

/**
* 文本解析器
*/
public class AnalyticalProperties {

	private static AnalyticalProperties instance = new AnalyticalProperties();
	
	public static AnalyticalProperties getInstance() {
		return instance;
	}
	
	public ABean analytical(ABean bean, String pname) throws Exception{
		Properties properties = analytical(pname);
		// 获取所有参数
		Field[] fields = bean.getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			// 不处理静态参数
			String fieldInfo = Modifier.toString(field.getModifiers());
			// The modifier text is searched for "static", so static fields keep their values.
			if (fieldInfo.indexOf("static") != -1) {
				continue;
			}
			// 设置参数
			String className = field.getType().getSimpleName();
			String value = properties.getProperty(field.getName());
			// 设置String 字符串
			if ("String".equalsIgnoreCase(className)) {
				field.set(bean, value);
			}
			// 设置Boolean 字符串
			else if ("boolean".equalsIgnoreCase(className) 
					|| "Boolean".equalsIgnoreCase(className) ) {
				// A missing key leaves boolean and int fields unchanged, while a String field is
				// set to null; text such as "12a" makes Integer.parseInt throw.
				if (value != null) {
					field.set(bean, Boolean.valueOf(value));
				}
			}
			// 设置int 字符串
			else if ("int".equalsIgnoreCase(className) 
					|| "Integer".equalsIgnoreCase(className)) {
				if (value != null) {
					field.set(bean, Integer.parseInt(value));
				}
			}
			field.setAccessible(false);
		}
		return bean;
	}
	
	private Properties analytical(String pname) throws Exception {
		Properties properties = new Properties();
		// The name gets ".properties" appended, so "app" loads app.properties from the class
		// loader's root.
		try (InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream(pname + ".properties")) {
			properties.load(inputStream);
		}
		return properties;
	}
}
