/*
 * Maps a numeric type code to a new named resource: 2 gives ContentResource, 3 XMLResource and 4
 * XHTMLResource.
 */
package com.fendevio.runtime.resource;

public class ResourceFactory {
	
	public static AResource getResource(String resourceName,int resourceType){
		AResource resource=null;
		switch(resourceType){
			case 2:
				resource = new ContentResource();
				resource.setName(resourceName);
				break;
			case 3:
				resource = new XMLResource();
				resource.setName(resourceName);
				break;
			case 4:
				resource = new XHTMLResource();
				resource.setName(resourceName);
				break;
		}
		// Any other code leaves this null.
		return resource;
	}

}
