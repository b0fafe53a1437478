/*
 * String helpers that accept null. The substring variants return "" instead of throwing when the
 * input is null or shorter than begin, and equals and equalsIgnoreCase treat two nulls as equal.
 * substringWithDot builds on substring(str,begin,end), which clamps end to the length by
 * delegating to substring(str,begin); main prints sample outputs.
 */
package com.fendevio.framework.tools;

import java.math.BigDecimal;

/**
 * <p>Title: 字符串工具</p>
 */
public class JStringTool {

    /**
     * 对string进行截取，被截断时加上省略号；
     * 
     * @param str
     * @param begin
     * @param end
     * @return
     */
    public String substringWithDot(String str, int begin, int end) {
        if (str == null || str.length() < begin)
            return "";
        String tmp = substring(str,begin,end);
        // The ellipsis is added whenever the piece is shorter than the input, so a cut at the
        // front (begin above 0) also gets one; for the 20-character sample in main with begin 0
        // and end 2, "12" becomes "12...".
        if(tmp.length() < str.length())
        	tmp += "...";
        return tmp;
    }

    /**
     * 对string进行截取,如end超过字符串长度，则截取到最后
     * 
     * @param str
     * @param begin
     * @param end
     * @return
     */
    public String substring(String str, int begin, int end) {
        if (str == null || str.length() < begin)
            return "";
        // An end past the length is clamped, so for "abc" with begin 1 and end 9 the result is
        // "bc"; a begin greater than end still reaches String.substring and throws.
        if (str.length() < end)
            return substring(str,begin);
        return str.substring(begin, end);
    }
    
    /**
     * 对string从begin开始截取到最后
     * 
     * @param str
     * @param begin
     * @return
     */
    public String substring(String str,int begin) {
        // A begin equal to the length passes this check and yields "".
        if (str == null || str.length() < begin)
            return "";
        return str.substring(begin);
    }

    public int length(String str) {
        if (str == null)
            return 0;
        return str.length();
    }

    public boolean equals(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return true;
        } else if (s1 != null && s2 != null) {
            return s1.equals(s2);
        }
        return false;
    }

    public boolean equalsIgnoreCase(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return true;
        } else if (s1 != null && s2 != null) {
            return s1.equalsIgnoreCase(s2);
        }
        return false;
    }
    
    /**
     * Concatenates in argument order; a null element is appended as the text "null".
     */
    public String joint(String... strs) {
    	String returnStr = "";
    	for (String str : strs) {
			returnStr += str;
		}
    	return returnStr;
    }

    public static void main(String[] args) {
        JStringTool ss = new JStringTool();
        String str = "12345656534343678798";
        System.out.println(ss.substringWithDot(str,0,2));
        
        System.out.println(str.replaceAll("\n","<br>"));
        String tableName = "db.table";
        String[] dbtable = tableName.split("\\.");
        if(dbtable.length > 1){
        	System.out.println(dbtable[0]);
        }
        
        // new BigDecimal(500.9) holds the exact binary value of the double; intValue drops the
        // fraction, so 500 is printed.
        BigDecimal bd = new BigDecimal(500.9);
        Number num = bd;
        System.out.println(num.intValue());
        
        tableName = "${db:table}";
        // Splitting "${db:table}" on ':' prints "${db" and "table}"; the braces and dollar sign
        // are not stripped.
        dbtable = tableName.split(":");
        if(dbtable.length > 1){
        	System.out.println(dbtable[0]);
        	System.out.println(dbtable[1]);
        }
    }
}
