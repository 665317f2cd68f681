/*
 * Marker interface joining two parent interfaces, adding no members of its own.
 */
package frames;

public interface FrameSource extends O2.c_2, FrameSourceScope {
}
