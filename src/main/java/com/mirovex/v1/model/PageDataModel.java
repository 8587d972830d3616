package com.mirovex.v1.model;

/**
 * What the host hands a feed page about the page it sits in; the follow tab passes it on.
 */
public class PageDataModel {
}
