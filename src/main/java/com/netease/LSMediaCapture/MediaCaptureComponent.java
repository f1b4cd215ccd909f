/*
 * Declares an empty, final, package-private class with no members.
 */
package com.netease.LSMediaCapture;

final class MediaCaptureComponent {
}
