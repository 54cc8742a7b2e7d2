/*
 * Stand-in for the synth, a device this machine does not have. It offers one javax.sound.midi
 * device, "Stand-in synth", with a receiver and a transmitter. The receiver prints each message it
 * gets on System.out as "note-off <channel> <note> <velocity>". Once a receiver is set on the
 * transmitter, each line "<channel> <note> <velocity>" read from System.in is sent to it as a
 * note-off.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Transmitter;
import javax.sound.midi.spi.MidiDeviceProvider;

public class StandInSynth extends MidiDeviceProvider {
  static final MidiDevice.Info INFO = new MidiDevice.Info("Stand-in synth", "stand-in",
      "prints what it gets, sends what is typed", "1") {};
  static final MidiDevice DEVICE = new Synth();

  public MidiDevice.Info[] getDeviceInfo() {
    return new MidiDevice.Info[] { INFO };
  }

  public MidiDevice getDevice(MidiDevice.Info info) {
    if (info != INFO) throw new IllegalArgumentException("not the stand-in synth: " + info);
    return DEVICE;
  }

  static class Synth implements MidiDevice {
    boolean open;

    public MidiDevice.Info getDeviceInfo() {
      return INFO;
    }

    public void open() {
      open = true;
    }

    public void close() {
      open = false;
    }

    public boolean isOpen() {
      return open;
    }

    public long getMicrosecondPosition() {
      return -1;
    }

    public int getMaxReceivers() {
      return -1;
    }

    public int getMaxTransmitters() {
      return -1;
    }

    public Receiver getReceiver() {
      return new Receiver() {
        public void send(MidiMessage message, long timeStamp) {
          if (message instanceof ShortMessage && ((ShortMessage) message).getCommand() == ShortMessage.NOTE_OFF) {
            ShortMessage m = (ShortMessage) message;
            System.out.println("note-off " + m.getChannel() + " " + m.getData1() + " " + m.getData2());
          }
          else {
            System.out.println("message " + message.getStatus());
          }
        }

        // Closing does nothing, so send keeps printing afterwards, where the Receiver contract has
        // a closed receiver throw IllegalStateException.
        public void close() {
        }
      };
    }

    public List<Receiver> getReceivers() {
      // Always empty even after getReceiver has handed out receivers, whereas the MidiDevice
      // contract lists the open ones.
      return Collections.emptyList();
    }

    public Transmitter getTransmitter() {
      return new Transmitter() {
        Receiver receiver;

        public void setReceiver(Receiver receiver) {
          this.receiver = receiver;
          // Unlike a plain javax.sound.midi transmitter, setting a receiver here also starts a new
          // System.in reader thread on every call.
          if (receiver != null) typed(receiver);
        }

        public Receiver getReceiver() {
          return receiver;
        }

        public void close() {
        }
      };
    }

    public List<Transmitter> getTransmitters() {
      return Collections.emptyList();
    }
  }

  static void typed(final Receiver receiver) {
    final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    Thread reader = new Thread(new Runnable() {
      public void run() {
        try {
          for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            try {
              receiver.send(new ShortMessage(ShortMessage.NOTE_OFF, Integer.parseInt(words[0]),
                  Integer.parseInt(words[1]), Integer.parseInt(words[2])), -1);
            }
            catch (Exception e) {
              System.err.println("not sent, type <channel> <note> <velocity>: " + line);
            }
          }
        }
        catch (IOException e) {
          System.err.println(e.getMessage());
        }
      }
    }, "stand-in synth keyboard");
    reader.setDaemon(true);
    reader.start();
  }
}
