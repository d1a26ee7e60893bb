// Stand-in for LINE SDK 4.x (com.linecorp.linesdk).
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL, INTERNAL_ERROR
}
