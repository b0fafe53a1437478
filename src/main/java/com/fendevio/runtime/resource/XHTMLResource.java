/*
 * Loads a text resource and splices in the text named by each j:include tag. Passes repeat until
 * none remain, so includes inside included files are expanded too. The main stream and every
 * included stream go through getStreamData. The expanded String then replaces the raw bytes in the
 * inherited data field.
 */
package com.fendevio.runtime.resource;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.runtime.exception.ResourceNotFoundException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XHTMLResource extends AResource {
	
	public boolean process() throws ResourceNotFoundException {
		
		InputStream is = resourceLoader.getResourceStream(name);
		// Matches a self-closing or empty j:include tag whose path attribute is quoted with single
		// or double quotes.
		String patternStr = "\\<j:include[ ]*path=['|\"]{1}[\\S ]+?['|\"]{1}[\\s]*(([/]+[\\>]+)|(\\>\\</j:include\\>))";
		try{
			data=getStreamData(is);
			String tempSource = new String((byte[])data,encoding);
			Pattern pattern = Pattern.compile(patternStr);
			Matcher matcher = pattern.matcher(tempSource);
			// Each outer pass rewrites the whole text once; reset lets the inner loop start again
			// from the beginning after this probing find.
			while(matcher.find()){
				matcher.reset();
				String path = "";
				Pattern ptPath = Pattern.compile("['|\"]{1}[\\S ]+?['|\"]{1}");
				StringBuffer sub = new StringBuffer();
				while(matcher.find()){
					path = "";
					Matcher mtPath = ptPath.matcher(matcher.group());
					// If several quoted values appear in the tag, the last one wins, and its
					// surrounding quotes are stripped.
					while(mtPath.find()){
						path = mtPath.group();
						path = path.substring(1, path.length()-1);
					}
					InputStream iis = null;
					try {
						iis = resourceLoader.getIncludeResourceStream(path);
						byte[] includeData = getStreamData(iis);
						// Backslashes and dollar signs are escaped so that appendReplacement
						// inserts the included text literally instead of reading group references.
						String includeXML = new String(includeData, encoding).replaceAll("\\\\", "\\\\\\\\").replaceAll("\\$", "\\\\\\$");
						matcher.appendReplacement(sub,includeXML);
						includeData = null;
						includeXML = null;
					}finally{
		            	try {
							if (iis != null)
								iis.close();
					    } catch (IOException e) {
					    	FendevioLog.error("XHTMLResource.process",e);
					    }
		            }
					iis = null;
					path = null;
					mtPath = null;
					
				}
				matcher.appendTail(sub);
				tempSource = sub.toString();
				// A fresh matcher over the rewritten text lets the outer find detect includes
				// brought in by this pass.
				matcher = pattern.matcher(tempSource);
				ptPath = null;
				sub = null;
			}
			data=tempSource;
			pattern = null;
			matcher = null;
			return true;
		}catch(UnsupportedEncodingException e){
			FendevioLog.error("XHTMLResource.process",e);
			return false;
		}finally{
			try {
				if (is != null)
					is.close();
		    } catch (IOException e) {
		    	FendevioLog.error("XHTMLResource.process",e);
		    }
			is = null;
		}
		
	}

	private byte[] getStreamData(InputStream is) throws ResourceNotFoundException{
		byte[] streamData = new byte[0];
        if (is != null)
        {
            try
            {
            	InputStreamReader re = new InputStreamReader(is, encoding);
            	BufferedReader br = new BufferedReader(re);
                StringBuffer sb = new StringBuffer();
                String c;
                // readLine drops the original line endings, so every line in the result, the last
                // one included, ends with a single newline.
                while ((c = br.readLine()) != null){
                	sb.append(c).append("\n");
                }
                streamData = sb.toString().getBytes(encoding);
                br.close();
                re.close();
                br = null;
                re = null;
            }
            catch (IOException e)
            {
            	throw new ResourceNotFoundException("Unable to find resource '"+name+"'", e);
            }
        }
        else
        {
        	throw new ResourceNotFoundException("Unknown resource error for resource " + name);
        }
        
		return streamData;
	}
}
