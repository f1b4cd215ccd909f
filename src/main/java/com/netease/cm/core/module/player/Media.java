package com.netease.cm.core.module.player;

import android.net.Uri;

/**
 * A playable media
 */
public class Media {
  private long position;
  private boolean play;
  private Uri[] uri;
  private int index;

  /**
   * Create a Media with one or more uri
   *
   * @param uri the audio/video source
   */
  public Media(Uri... uri) {
    // An empty argument list is accepted here, but uri() and toString() then throw
    // ArrayIndexOutOfBoundsException.
    this.uri = uri;
  }

  /**
   * Get the switch status that the player is allowed to play
   *
   * @return
   */
  public boolean play() {
    return play;
  }

  /**
   * Get the playing position of current uri
   *
   * @return
   */
  public long position() {
    return position;
  }

  /**
   * Get the current valid uri
   *
   * @return
   */
  public Uri uri() {
    // index is never changed in this class, so this always returns the first uri passed in.
    return uri[index];
  }

  /**
   * Tell the player whether to play this media
   *
   * @param play play or not
   */
  public void allowPlay(boolean play) {
    this.play = play;
  }

  /**
   * Set the playing position of current uri
   *
   * @param position playing position of current uri
   */
  public void setPosition(long position) {
    // The position belongs to the uri returned by uri().
    this.position = position;
  }

  @Override
  public String toString() {
    return uri[index].toString();
  }

  @Override
  public boolean equals(Object obj) {
    // Equality is by identity, so two Media built from the same uri are not equal.
    return super.equals(obj);
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }
}
