package com.elnolor.com.activity;

/**
 * The area picker of custom plans: the same steps and result as ActivityChoiceArea, one level at a
 * time ("onlyProvice", "onlyCity", "onlyMer").
 */
public class ActivityChoiceArea2 extends ActivityChoiceArea {
}
