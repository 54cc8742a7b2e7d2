/*
 * Stand-in for the rwmidi library: a received note.
 */
package rwmidi;

public class Note {
  int channel;
  int pitch;
  int velocity;

  public Note(int channel, int pitch, int velocity) {
    this.channel = channel;
    this.pitch = pitch;
    this.velocity = velocity;
  }

  public int getChannel() {
    return channel;
  }

  public int getPitch() {
    return pitch;
  }

  public int getVelocity() {
    return velocity;
  }
}
