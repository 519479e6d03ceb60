// Stand-in for the Facebook SDK's GraphObject.
package com.facebook;

public interface GraphObject {
	Object getProperty(String propertyName);
}
