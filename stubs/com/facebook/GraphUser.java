// Stand-in for the Facebook SDK's GraphUser.
package com.facebook;

public interface GraphUser extends GraphObject {
}
