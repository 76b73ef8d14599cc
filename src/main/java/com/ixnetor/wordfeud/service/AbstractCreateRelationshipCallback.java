/*
 * Relationship-creation callback base that inherits the routing of connection and protocol
 * failures to onException.
 */
package com.ixnetor.wordfeud.service;

public abstract class AbstractCreateRelationshipCallback extends AbstractGenericCallback implements
        WordFeudService.CreateRelationshipCallback {

}
