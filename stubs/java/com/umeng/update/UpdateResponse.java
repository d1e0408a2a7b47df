package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's answer: the stand-in never offers a new version.
 */
public class UpdateResponse {
}
