/*
 * Stand-in for the rwmidi library, which no registry serves: lists the javax.sound.midi ports.
 */
package rwmidi;

import java.util.ArrayList;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;

public class RWMidi {

  /** The ports that send MIDI to this program. */
  public static MidiInputDevice[] getInputDevices() {
    ArrayList<MidiInputDevice> devices = new ArrayList<MidiInputDevice>();
    for (MidiDevice port : ports()) {
      if (port.getMaxTransmitters() != 0) devices.add(new MidiInputDevice(port));
    }
    return devices.toArray(new MidiInputDevice[0]);
  }

  /** The ports that take MIDI from this program. */
  public static MidiOutputDevice[] getOutputDevices() {
    ArrayList<MidiOutputDevice> devices = new ArrayList<MidiOutputDevice>();
    for (MidiDevice port : ports()) {
      if (port.getMaxReceivers() != 0) devices.add(new MidiOutputDevice(port));
    }
    return devices.toArray(new MidiOutputDevice[0]);
  }

  // Sequencers and synthesizers are devices of javax.sound.midi itself, not MIDI ports.
  static ArrayList<MidiDevice> ports() {
    ArrayList<MidiDevice> ports = new ArrayList<MidiDevice>();
    for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo()) {
      try {
        MidiDevice device = MidiSystem.getMidiDevice(info);
        if (!(device instanceof Sequencer) && !(device instanceof Synthesizer)) ports.add(device);
      }
      catch (MidiUnavailableException e) {
        System.err.println(info.getName() + ": " + e.getMessage());
      }
    }
    return ports;
  }
}
