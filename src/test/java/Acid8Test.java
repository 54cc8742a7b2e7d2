import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import processing.core.PApplet;
import rwmidi.Note;

/**
 * Each test starts a real Acid8 in its own sketch folder and, where a job talks to the synth, opens
 * the stand-in synth through the device picker. What the stand-in prints is read back from
 * System.out.
 */
public class Acid8Test {
  /**
   * Shared by every test and only ever reset, never replaced. Unless a test resets it, it still
   * holds lines printed by earlier tests.
   */
  static ByteArrayOutputStream printed = new ByteArrayOutputStream();

  @BeforeClass
  public static void captureOutput() {
    System.setOut(new PrintStream(printed, true));
  }

  static Acid8 start() throws Exception {
    File folder = Files.createTempDirectory("acid8").toFile();
    Acid8 sketch = new Acid8();
    PApplet.runSketch(new String[] { "--sketch-path=" + folder, "Acid8" }, sketch);
    // Waits at most 200 × 50 ms, ten seconds, for a second frame, so that setup and at least one
    // draw have run before the test touches the sketch.
    for (int i = 0; i < 200 && sketch.frameCount < 2; i++) Thread.sleep(50);
    assertTrue("no frame drawn", sketch.frameCount >= 2);
    // The tests move the mouse themselves; the draw loop would race them for selectedStep.
    sketch.noLoop();
    Thread.sleep(200);
    return sketch;
  }

  /** Picks the stand-in synth in both columns and clicks OK; typed is what its keyboard sends. */
  static Acid8 open(String typed) throws Exception {
    Acid8 sketch = start();
    // Surefire talks to this JVM through the real standard input: the stand-in must never read it.
    System.setIn(new ByteArrayInputStream(typed.getBytes()));
    pickStandIn(sketch);
    click(sketch, 500, 730);
    printed.reset();
    return sketch;
  }

  static void pickStandIn(Acid8 sketch) {
    // Rows sit 25 px apart from y = 290, with inputs at x = 400 and outputs at x = 600, so index 2
    // is clicked at y = 340. If no device has the name, nothing is clicked.
    for (int i = 0; i < sketch.inDev.length; i++) {
      if (sketch.inDev[i].getName().equals("Stand-in synth")) click(sketch, 400, 290 + 25 * i);
    }
    for (int i = 0; i < sketch.outDev.length; i++) {
      if (sketch.outDev[i].getName().equals("Stand-in synth")) click(sketch, 600, 290 + 25 * i);
    }
  }

  static void click(Acid8 sketch, int x, int y) {
    sketch.mouseX = x;
    sketch.mouseY = y;
    sketch.update();
    sketch.mousePressed();
    sketch.mouseReleased();
  }

  static void assertSent(String... lines) {
    // Splits on "\n" only, and each expected line must equal one whole printed line; order and
    // extra lines don't matter.
    List<String> sent = Arrays.asList(printed.toString().split("\n"));
    for (String line : lines) assertTrue(line + " not in " + sent, sent.contains(line));
  }

  @Test
  public void startReadsTheColourAndLoadsTheImages() throws Exception {
    Acid8 sketch = start();
    assertEquals(Arrays.asList(255, 120, 0), Arrays.asList(sketch.red, sketch.green, sketch.blue));
    for (Object image : Arrays.asList(sketch.skin, sketch.skin2, sketch.glow, sketch.leds, sketch.splash,
        sketch.next, sketch.waves, sketch.setupPic, sketch.setupPic2, sketch.setupPic3)) {
      assertNotNull(image);
    }
    assertEquals(sketch.inDev.length, sketch.inCount);
    assertEquals(1024, sketch.width);
  }

  @Test
  public void colourKeySavesColourTxtInTheSketchFolder() throws Exception {
    Acid8 sketch = start();
    sketch.key = 'g';
    sketch.keyPressed();
    assertEquals(Arrays.asList(0, 255, 0), Arrays.asList(sketch.red, sketch.green, sketch.blue));
    assertEquals(Arrays.asList("0", "255", "0"), Files.readAllLines(new File(sketch.sketchPath, "colour.txt").toPath()));
  }

  @Test
  public void pickerClampsToTheListAndOkOpensThePair() throws Exception {
    Acid8 sketch = start();
    System.setIn(new ByteArrayInputStream(new byte[0]));
    // Row (670 − 290) / 25 = 15 lies beyond the device list, and the test expects it clamped to
    // the last device.
    click(sketch, 400, 670);
    assertEquals(sketch.inCount - 1, sketch.selectedMidiIn);
    pickStandIn(sketch);
    printed.reset();
    click(sketch, 500, 730);
    assertFalse(sketch.setupMode);
    assertNotNull(sketch.input);
    assertSent("note-off 15 107 0");
  }

  @Test
  public void stepGridSetsNotesOctavesAndToggles() throws Exception {
    Acid8 sketch = open("");
    // Step columns are 59 px wide from x = 38, so x = 157 is step (157 − 38) / 59 = 2 and x = 240
    // is step 3.
    click(sketch, 157, 120);
    click(sketch, 157, 420);
    click(sketch, 240, 510);
    assertEquals(12, sketch.pattern[2]);
    assertEquals(2, sketch.octave[2]);
    assertEquals(1, sketch.rest[3]);
    click(sketch, 240, 510);
    assertEquals(0, sketch.rest[3]);
    click(sketch, 240, 650);
    // Expected notes are 16 × row + step: step 2's pattern is 2 and its octave is 18, step 3's
    // rest is 35, and the row at y = 650 gives 83, as 85 is skip[5] in the note-off test.
    assertSent("note-off 15 2 12", "note-off 15 18 2", "note-off 15 35 1", "note-off 15 35 0", "note-off 15 83 1");
  }

  @Test
  public void rows20And21SetSwingShapeAndEnvPitch() throws Exception {
    Acid8 sketch = open("");
    click(sketch, 157, 690);
    click(sketch, 38 + 11 * 59 + 30, 690);
    click(sketch, 38 + 10 * 59 + 30, 720);
    click(sketch, 38 + 14 * 59 + 30, 690);
    assertEquals(2, sketch.swing);
    assertFalse(sketch.envPitch);
    // Note 104 carries both patternShape and subShape; the note-off test maps velocity 9 on it to
    // 8 and 1.
    assertSent("note-off 15 103 2", "note-off 15 104 8", "note-off 15 104 9", "note-off 15 105 0");
  }

  @Test
  public void patternAndBankBoxesSelect() throws Exception {
    Acid8 sketch = open("");
    click(sketch, 270, 20);
    click(sketch, 250, 50);
    assertEquals(3, sketch.selectedPattern);
    assertEquals(2, sketch.selectedBank);
    assertSent("note-off 15 107 3", "note-off 15 108 2");
  }

  @Test
  public void spaceAndModeButtonSwitchMode() throws Exception {
    Acid8 sketch = open("");
    sketch.key = ' ';
    sketch.keyPressed();
    assertEquals(1, sketch.mode);
    sketch.keyPressed();
    assertEquals(0, sketch.mode);
    sketch.selectedShape = 2;
    click(sketch, 80, 70);
    assertEquals(1, sketch.mode);
    assertEquals(0, sketch.selectedShape);
    assertSent("note-off 15 110 0");
  }

  @Test
  public void wavePaintingSetsThePointsAndSendsThem() throws Exception {
    Acid8 sketch = open("");
    sketch.mode = 1;
    sketch.mouseX = 502;
    sketch.mouseY = 300;
    sketch.mousePressed();
    // After the press and mMoved, index 100 and both neighbours hold 156. The value goes out on
    // note 113 as 156 − 128 = 28, since a MIDI data byte holds only 0 to 127.
    sketch.mMoved();
    assertEquals(156, sketch.shape[99]);
    assertEquals(156, sketch.shape[100]);
    assertEquals(156, sketch.shape[101]);
    assertEquals(156, sketch.shape1[100]);
    assertSent("note-off 15 109 99", "note-off 15 109 100", "note-off 15 109 101", "note-off 15 113 28");
  }

  @Test
  public void waveSlotSelectAndStore() throws Exception {
    Acid8 sketch = open("");
    sketch.mode = 1;
    click(sketch, 400, 70);
    click(sketch, 600, 70);
    assertEquals(2, sketch.selectedShape);
    assertSent("note-off 15 110 2", "note-off 15 115 2");
  }

  @Test
  public void wavePresetLoadsTheTableAndSendsIt() throws Exception {
    Acid8 sketch = open("");
    sketch.mode = 1;
    // Preset buttons are 76 px wide from x = 43, so x = 149 is button 1, which loads triangle.
    // Button 5, at x = 453, must leave shape unchanged.
    click(sketch, 43 + 76 + 30, 650);
    assertArrayEquals(sketch.triangle, sketch.shape);
    assertArrayEquals(sketch.triangle, sketch.shape1);
    assertSent("note-off 15 111 71", "note-off 15 113 0");
    int[] before = sketch.shape.clone();
    click(sketch, 43 + 76 * 5 + 30, 650);
    assertArrayEquals(before, sketch.shape);
  }

  @Test
  public void noteOffsFromTheSynthSetTheEditor() throws Exception {
    Acid8 sketch = open("15 2 7\n15 17 2\n15 34 1\n15 51 1\n15 68 1\n15 85 1\n15 97 10\n15 98 100\n"
        + "15 103 5\n15 104 9\n15 105 0\n15 106 37\n14 2 9\n15 107 3\n");
    for (int i = 0; i < 100 && sketch.selectedShape != 3; i++) Thread.sleep(50);
    assertEquals(3, sketch.selectedShape);
    assertEquals(7, sketch.pattern[2]);
    assertEquals(2, sketch.octave[1]);
    assertEquals(Arrays.asList(1, 1, 1, 1), Arrays.asList(sketch.rest[2], sketch.slide[3], sketch.accent[4], sketch.skip[5]));
    assertEquals(10, sketch.shape[0]);
    assertEquals(228, sketch.shape[1]);
    assertEquals(1, sketch.mode);
    assertEquals(5, sketch.swing);
    assertEquals(8, sketch.patternShape);
    assertEquals(1, sketch.subShape);
    assertFalse(sketch.envPitch);
    assertEquals(2, sketch.selectedBank);
    assertEquals(5, sketch.selectedPattern);
  }

  @Test
  public void dataBytesAndIndexesStayInRange() throws Exception {
    Acid8 sketch = open("");
    // Both numbers must become data bytes from 0 to 127: 150 and 200 go out as 22 and 72. Above
    // 127, ShortMessage throws and MidiOutput only prints to standard error.
    sketch.sendShape(150, 200);
    assertSent("note-off 15 111 22", "note-off 15 113 72");
    sketch.mode = 1;
    sketch.mouseX = 21;
    sketch.mouseY = 101;
    sketch.mousePressed();
    sketch.mMoved();
    sketch.mouseReleased();
    assertSent("note-off 15 109 0", "note-off 15 113 127");
    // Note 96 is 16 × 6, one row past skip; the call must return without throwing.
    sketch.noteOffReceived(new Note(15, 96, 1));
    sketch.mode = 0;
    // x = 988 is step (988 − 38) / 59 = 16, past the last step, so no step is selected.
    click(sketch, 988, 120);
    assertEquals(-1, sketch.selectedStep);
  }
}
