/*
 * Runs a Processing window that edits a 16-step sequence and a 200-point wave shape, and exchanges
 * every value with a MIDI device as note-off messages on channel 15. The number of each note
 * selects the parameter and its velocity carries the value. The window starts in setup mode,
 * listing the input and output devices; clicking the confirm area opens the chosen pair. After
 * that, draw calls update once per frame to turn the mouse position into selectedStep and
 * selectedRow, and mousePressed reads those to edit the arrays and call sendy. noteOffReceived
 * applies the same note layout in the other direction. The LED colour is read from colour.txt at
 * startup and written back on each key press.
 */
import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

import rwmidi.MidiInput;
import rwmidi.MidiInputDevice;
import rwmidi.MidiOutput;
import rwmidi.MidiOutputDevice;
import rwmidi.Note;
import rwmidi.RWMidi;

public class Acid8 extends PApplet {

/**
 * Copies preset table whichShape into shape one point at a time. Each point goes through
 * sendShape, which sends two notes and also mirrors the point into the slot table chosen by
 * selectedShape, so a full load sends 400 note-offs with a 1 ms pause after each point.
 */
public void loadWave(int whichShape) {
  // Buttons 0..3 load the preset tables in the order they are declared; the others have none.
  int[][] presets = {saw, triangle, rect, sine};
  if (whichShape > 3) return;
  for (int i = 0; i < 200; i++) {
    shape[i] = presets[whichShape][i];
    sendShape(i, shape[i]);
    delay(1);
  }
}

public void setup() {
  
  // Both counts end up equal to the lengths of the device arrays fetched when the fields were
  // initialised; draw and mousePressed use them to bound the device lists.
  for (int i = 0; i < inDev.length; i++)
    inCount++;
  for (int i = 0; i < outDev.length; i++)
    outCount++;

  // The shape slot tables and the live shape are zeroed here, so their initial array values do not
  // survive startup.
  for (int i = 0; i < 200; i++) {
    shape4[i] = shape3[i] = shape2[i] = shape1[i] = 0;
    shape[i] = shape1[i];
    shapeLast[i] =shape1[i]+1;
  }

  // colour.txt must hold at least three lines, each an integer, for red, green and blue; otherwise
  // parseInt or the array index throws. keyPressed later writes this same array back to the file.
  colour = loadStrings("colour.txt");
  red = Integer.parseInt(colour[0]);
  green = Integer.parseInt(colour[1]);
  blue = Integer.parseInt(colour[2]);

  // shapeLast is first set to shape1 plus one in the loop above and then overwritten with -1 for
  // every point.
  for (int i = 0; i < 200; i++) {
    shapeLast[i] = -1;
  }
  delay(1000);
  background(0);
  smooth();

  stroke(0, 0, 0);
  strokeWeight(1); 
  frameRate(30);
  size(1024, 768);

  skin = loadImage("skin.png");
  skin2 = loadImage("skin2.png");
  glow=loadImage("glow.png");
  leds=loadImage("leds.png");
  splash=loadImage("splash.png");
  next=loadImage("next.png");
  waves=loadImage("waves.png");
  setupPic=loadImage("setup.png");
  setupPic2=loadImage("setup2.png");
  setupPic3=loadImage("setup3.png");
}

public void draw() {
  // Runs first so that any wave painting done by mMoved, and the step and row under the mouse, are
  // current before anything is drawn.
  update();
  //Control board background
  fill(0, 0, 0, 100);
  // The fill has alpha 100, so this rectangle dims the previous frame over the whole window
  // instead of fully clearing it.
  rect(0, 0, 1024, 786);

  if (mode == 0) {
    splashAlpha -= 200;


    // Draws 16 column separators at a pitch of 59.3 px starting at x 37. Columns 4, 8 and 12 get
    // two extra lines at x+1 and x+2, which makes the divisions between groups of four steps
    // thicker.
    for (int i = 0; i < 16; i ++) {      
      fill(0);
      line(37+i*59.3f, 0, 37+i*59.3f, 786);
      if (i == 4) line(39+i*59.3f, 0, 39+i*59.3f, 786);
      if (i == 8) line(39+i*59.3f, 0, 39+i*59.3f, 786); 
      if (i == 12) line(39+i*59.3f, 0, 39+i*59.3f, 786);
      if (i == 4) line(38+i*59.3f, 0, 38+i*59.3f, 786);
      if (i == 8) line(38+i*59.3f, 0, 38+i*59.3f, 786); 
      if (i == 12) line(38+i*59.3f, 0, 38+i*59.3f, 786);
    }

    // Draws 23 rows of 22 px starting at y 100. Rows 0 to 17 use a grey stroke and the rest use a
    // lighter one.
    for (int i =0; i < 23; i ++) {
      if (i < 18) {
        stroke(100);
      }
      else {
        stroke(200, 200, 200);
      }
      if (mode < 3) {
        if (i == 12 || i == 13) fill(255, 0, 0);
      }

      // Band i shows pattern value 12-i, so the lighter bands mark pattern values 12, 11, 9, 7, 5,
      // 4, 2 and 0.
      if (i == 12 ||i == 10 ||i == 8 ||i == 7 ||i == 5 ||i == 3 ||i == 1 ||i == 0) {
        fill(255, 255, 255, 20);
        rect(0, 100+i*22, 1024, 22);
      }
      if (i == 14 ||i == 15 ||i == 16 ||i == 18 ||i == 20 ||i == 22) {
        fill(100, 100, 100, 20);
        rect(0, 100+i*22, 1024, 22);
      }
    }

    // Pattern keys
    for (int i = 0; i < 16; i ++) {
      if (rest[i] != 1) {
        fill(red, green, blue, 255);
      }
      else {
        fill(red, green, blue, 100);
      }
      // A step's block sits in the row for 12 minus its pattern value: pattern 12 is drawn at y
      // 100, and pattern 5 at 100+7*22 = 254. Steps with rest set are drawn at alpha 100 instead
      // of 255.
      rect(38+i*59.3f, 100+((12-pattern[i])*22), 57, 22);
    }

    for (int i = 0; i < 16; i ++) {
      fill(red, green, blue, 100);
      // The octave rows start at y 187 with the same formula. Octave 0 lands at y 451 and octave 2
      // at y 407, matching the 410 to 480 band that update maps to rows 13 to 15.
      rect(38+i*59.3f, 187+((12-octave[i])*22), 57, 22);
    }
    for (int i = 0; i < 16; i ++) {
      fill(red, green, blue, 150);
      // The rest, slide and accent flags show as blocks at fixed heights only when their value is
      // exactly 1.
      if (rest[i] == 1) rect(38+i*59.3f, 497, 57, 22);
    }
    for (int i = 0; i < 16; i ++) {
      fill(red, green, blue, 150);
      if (slide[i] == 1) rect(38+i*59.3f, 541, 57, 22);
    }
    for (int i = 0; i < 16; i ++) {
      fill(red, green, blue, 150);
      if (accent[i] == 1) {
        rect(38+i*59.3f, 585, 57, 22);
      }
    }
    stroke(255);
    tint(255, 255f);
    // The skin is drawn after the step blocks and before the skip, swing and shape markers, so
    // those markers appear on top of it.
    image(skin, 0, 0);

    stroke(100);

    for (int i = 0; i < 16; i ++) {  
      fill(red, green, blue, 150);
      if (skip[i] == 1) rect(39+i*59.3f, 632, 57, 22);
      if (i == swing) rect(39+i*59.3f, 676, 57, 22);
      // Column 14 in the swing row shows the envPitch flag, the same cell that mousePressed
      // toggles.
      if (i == 14 && envPitch == true) rect(39+i*59.3f, 676, 57, 22);
    }

    // patternShape is a multiple of 4, so patternShape/4 selects columns 9 to 12, and subShape 0
    // to 3 selects the same columns one row lower. For example, patternShape 8 with subShape 1
    // marks columns 11 and 10.
    rect(39+(9+patternShape/4)*59.3f, 676, 57, 22);
    rect(39+(9+subShape)*59.3f, 705, 57, 22);

    tint(255, 255f);
    stroke(255);
    fill(255);
    noFill();

    // Draws 16 pattern boxes and 8 bank boxes, each 25 px wide starting at x 190, with 1-based
    // labels. The selected pattern and bank are filled in the LED colour.
    for (int i = 0; i < 16; i ++) {    
      stroke(255);
      if (i == selectedPattern) {
        fill(red, green, blue, 150);
      }
      else {
        noFill();
      }
      rect(190+i*25, 10, 25, 20);

      stroke(255);      
      if (i == selectedBank) {
        fill(red, green, blue, 150);
      }
      else {
        noFill();
      }
      if (i < 8) rect(190+i*25, 35, 25, 20);
      noFill();

      fill(255);
      text(i+1, 192+i*25, 24);
      if (i < 8) text(i+1, 192+i*25, 49);
      noFill();
    }

    tint(255, 255+splashAlpha);
  }

  if (mode == 1) {
    tint(255, 255f);
    image(skin2, 0, 0);

    tint(255, 255f);
    stroke(255);
    fill(255);
    noFill();
    // Joins the 200 points with 199 segments 4.8 px apart. A value v is drawn at y 96+(255-v)*2,
    // so 255 lands at y 96 and 128 at y 350. Each segment is drawn twice, once 3 px wide and
    // opaque and once 10 px wide at alpha 10, to give it a halo.
    for (int i = 0; i < 199; i ++) {
      strokeWeight(3);
      stroke(red, green, blue);
      line(20+i*4.8f, 96+(255-shape[i])*2, 20+(i*4.8f+4.8f), 96+(255-shape[i+1])*2);
      strokeWeight(10);
      stroke(red, green, blue, 10);
      line(20+i*4.8f, 96+(255-shape[i])*2, 20+(i*4.8f+4.8f), 96+(255-shape[i+1])*2);
      strokeWeight(1);
    }

    tint(red, green, blue);
    // The glow sits over the slot button whose 102 px wide hit area mousePressed maps to
    // selectedShape.
    image(glow, 173+selectedShape*102, 34);
  }

  tint(red, green, blue);
  // The LED overlay is drawn in both modes, tinted with the current colour.
  image(leds, 0, 0);
  
  // While setupMode is set, the three setup images and the device names cover the whole frame.
  // Names are spaced 25 px apart from y 299 to line up with the click rows mousePressed measures
  // from y 279, and the selected device is drawn in white.
  if(setupMode)
  {
    image(setupPic, 0, 0);
    for (int i=0; i<inCount; i++) { fill(80); if(selectedMidiIn==i) { fill(255); }; text(inDev[i].getName(), 349, 299+(i*25));  }
    
    image(setupPic2, 0, 0);
    for (int i=0; i<outCount; i++) { fill(80); if(selectedMidiOut==i) { fill(255);  }; text(outDev[i].getName(), 541, 299+(i*25));  }
    
    image(setupPic3, 0, 0);
    
    return;
  }
}

public void keyPressed() {
  // Space toggles between the step grid and the wave editor. Unlike the mode button in
  // mousePressed, it sends no note.
  if (key == ' ') {
    mode++;    
    if (mode > 1) mode = 0;
  }

  // Change LED colour, press: o = orange, p = pink, r = red, g = green, b = blue, w = white

  if (key == 'r') {
    red = 255;
    blue = 0;
    green = 0;
  }
  if (key == 'b') {
    red = 0;
    blue = 255;
    green = 0;
  }
  if (key == 'w') {
    red = 255;
    blue = 255;
    green = 255;
  }
  if (key == 'g') {
    red = 0;
    blue = 0;
    green = 255;
  }
  if (key == 'p') {
    red = 255;
    blue = 120;
    green = 80;
  }
  if (key == 'o') {
    red = 255;
    blue = 0;
    green = 120;
  }

  // These lines run on every key press, including keys that change nothing, and rewrite colour.txt
  // with the current colour.
  colour[0] = str(red);
  colour[1] = str(green);
  colour[2] = str(blue);
  saveStrings("colour.txt", colour);
}

/**
 * The device lists are fetched when the sketch object is built, before setup runs. The confirm
 * click in mousePressed later indexes a freshly fetched list with the chosen positions.
 */
MidiInputDevice[] inDev = RWMidi.getInputDevices();
MidiOutputDevice[] outDev = RWMidi.getOutputDevices();
/**
 * Sends one parameter as a note-off on channel 15, with the parameter number as the note and its
 * value as the velocity. output is only assigned by the confirm click in setup mode.
 */
public void sendy(int number, int value) {
  output.sendNoteOff(15, number, value);
}

int dumpCounter;
boolean dumping = false;
boolean setupMode=true;
MidiOutput output;
MidiInput input;
int inCount;
int outCount;
/**
 * Incoming note-offs on channel 15 mirror sendy: the pitch selects the parameter and the velocity
 * carries its value. Step arrays use 16-note blocks: 0..15 pattern, 16..31 octave, 32..47 rest,
 * 48..63 slide, 64..79 accent, 80..95 skip. A pattern value switches to mode 0, and a wave
 * point switches to mode 1.
 */
public void noteOffReceived(Note note) {
    
  // Messages on any other channel are ignored.
  if (note.getChannel()==15) {
    if (note.getPitch() < 16) {
      mode = 0;
      // The velocity is stored as sent, so pattern values above 12 are accepted even though the
      // grid only has rows for 0 to 12.
      pattern[note.getPitch()] = note.getVelocity();
    }
    else if (note.getPitch() > 15 && note.getPitch() < 32) {
      octave[note.getPitch()-16] = note.getVelocity();
    }
    else if (note.getPitch() > 31 && note.getPitch() < 48) {
      rest[note.getPitch()-32] = note.getVelocity();
    }
    else if (note.getPitch() > 47 && note.getPitch() < 64) {
      slide[note.getPitch()-48] = note.getVelocity();
    }
    else if (note.getPitch() > 63 && note.getPitch() < 80) {
      accent[note.getPitch()-64] = note.getVelocity();
    }
    else if (note.getPitch() > 79 && note.getPitch() < 96) {
      skip[note.getPitch()-80] = note.getVelocity();
    }
    else if (note.getPitch() == 81) {
      mode = 1;
      waveIndex = 0;
    }

    else if (note.getPitch() == 97) {
      mode = 1;
      // Notes 97 and 98 fill shape in order, starting from waveIndex: 97 stores values 0 to 127
      // and 98 stores 128 plus the velocity. After point 199 the index wraps to 0, so a run of 200
      // points fills the table once.
      shape[waveIndex] = note.getVelocity();
      waveIndex++;
      if (waveIndex > 199)  waveIndex = 0;
    }
    else if (note.getPitch() == 98) {
      mode = 1;
      shape[waveIndex] = 128+note.getVelocity();
      waveIndex++;
      if (waveIndex > 199)  waveIndex = 0;
    }

    else if (note.getPitch() == 103) {  
      swing = note.getVelocity();      
    }

    else if (note.getPitch() == 104) {      
      // The velocity holds the pattern shape (a multiple of 4) plus the sub-shape
      int patternLeveled = note.getVelocity();
      // Integer division strips the low two bits. For example, velocity 9 gives patternShape 8 and
      // subShape 1, the same sum that mousePressed sends on note 104.
      patternShape = (patternLeveled/4)*4;
      subShape = patternLeveled-patternShape;
    }

    else if (note.getPitch() == 105) {  
      if (note.getVelocity() == 1) {
        envPitch = true;
      }
      else {
        envPitch = false;
      }
    }
    
    else if (note.getPitch() == 107) {  
      selectedShape = note.getVelocity();
    }
    
    else if (note.getPitch() == 106) {  
      // The velocity packs 16 patterns per bank. For example, velocity 37 selects bank 2 and
      // pattern 5.
      selectedBank = (note.getVelocity()/16);
      selectedPattern = (note.getVelocity()-(selectedBank*16));
    }
  }
}

int red;
int green;
int blue;
int waveIndex;
/**
 * Replaced in setup by the lines read from colour.txt, and written back by keyPressed.
 */
String colour[] = new String[3];
String memory[] = new String[12000];

/**
 * The live 200-point wave, with values drawn on a 0 to 255 scale. It is edited by mMoved, loadWave
 * and notes 97 and 98, and drawn in mode 1.
 */
int[] shape = new int[]{
  132, 144, 143, 143, 143, 144, 141, 159, 159, 159, 159, 159, 159, 176, 174, 175, 175, 174, 174, 182, 191, 191, 190, 190, 191, 189, 206, 206, 206, 206, 206, 206, 221, 222, 222, 222, 222, 223, 240, 238, 237, 238, 238, 237, 251, 253, 254, 253, 254, 253, 252, 237, 238, 238, 237, 238, 239, 223, 222, 222, 222, 222, 221, 206, 206, 206, 206, 206, 207, 189, 191, 190, 190, 191, 191, 183, 174, 174, 175, 175, 174, 177, 159, 159, 159, 159, 159, 159, 144, 143, 143, 144, 143, 143, 126, 128, 128, 128, 128, 127, 129, 111, 112, 112, 111, 112, 112, 97, 96, 96, 96, 96, 95, 79, 80, 81, 80, 80, 81, 65, 65, 64, 64, 65, 64, 61, 48, 49, 49, 49, 49, 51, 34, 33, 33, 33, 34, 32, 18, 17, 18, 18, 17, 17, 0, 2, 2, 2, 2, 1, 12, 17, 18, 17, 17, 18, 16, 34, 33, 33, 33, 33, 33, 48, 49, 49, 49, 49, 50, 66, 65, 64, 65, 65, 64, 80, 80, 81, 80, 80, 81, 83, 97, 96, 96, 96, 96, 97, 112, 112, 111, 112, 112, 111, 128, 127, 128, 128, 127, 128
};

/**
 * Holds the last clamped value sendShape sent for each index; setup resets every entry to -1.
 */
int[] shapeLast = new int[]{
  132, 144, 143, 143, 143, 144, 141, 159, 159, 159, 159, 159, 159, 176, 174, 175, 175, 174, 174, 182, 191, 191, 190, 190, 191, 189, 206, 206, 206, 206, 206, 206, 221, 222, 222, 222, 222, 223, 240, 238, 237, 238, 238, 237, 251, 253, 254, 253, 254, 253, 252, 237, 238, 238, 237, 238, 239, 223, 222, 222, 222, 222, 221, 206, 206, 206, 206, 206, 207, 189, 191, 190, 190, 191, 191, 183, 174, 174, 175, 175, 174, 177, 159, 159, 159, 159, 159, 159, 144, 143, 143, 144, 143, 143, 126, 128, 128, 128, 128, 127, 129, 111, 112, 112, 111, 112, 112, 97, 96, 96, 96, 96, 95, 79, 80, 81, 80, 80, 81, 65, 65, 64, 64, 65, 64, 61, 48, 49, 49, 49, 49, 51, 34, 33, 33, 33, 34, 32, 18, 17, 18, 18, 17, 17, 0, 2, 2, 2, 2, 1, 12, 17, 18, 17, 17, 18, 16, 34, 33, 33, 33, 33, 33, 48, 49, 49, 49, 49, 50, 66, 65, 64, 65, 65, 64, 80, 80, 81, 80, 80, 81, 83, 97, 96, 96, 96, 96, 97, 112, 112, 111, 112, 112, 111, 128, 127, 128, 128, 127, 128
};

/**
 * shape1 to shape4 are the per-slot copies: sendShape writes a point into the one matching
 * selectedShape 0 to 3.
 */
int[] shape1 = new int[]{
228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228,
228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228,
228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228,
228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228,
228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 229, 228, 228, 230, 227, 227, 238, 55, 31,
23, 27, 27, 26, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27,
27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27,
27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27,
27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 26, 26, 27, 26, 25, 31, 25
};

int[] shape2 = new int[]{
  132, 144, 143, 143, 143, 144, 141, 159, 159, 159, 159, 159, 159, 176, 174, 175, 175, 174, 174, 182, 191, 191, 190, 190, 191, 189, 206, 206, 206, 206, 206, 206, 221, 222, 222, 222, 222, 223, 240, 238, 237, 238, 238, 237, 251, 253, 254, 253, 254, 253, 252, 237, 238, 238, 237, 238, 239, 223, 222, 222, 222, 222, 221, 206, 206, 206, 206, 206, 207, 189, 191, 190, 190, 191, 191, 183, 174, 174, 175, 175, 174, 177, 159, 159, 159, 159, 159, 159, 144, 143, 143, 144, 143, 143, 126, 128, 128, 128, 128, 127, 129, 111, 112, 112, 111, 112, 112, 97, 96, 96, 96, 96, 95, 79, 80, 81, 80, 80, 81, 65, 65, 64, 64, 65, 64, 61, 48, 49, 49, 49, 49, 51, 34, 33, 33, 33, 34, 32, 18, 17, 18, 18, 17, 17, 0, 2, 2, 2, 2, 1, 12, 17, 18, 17, 17, 18, 16, 34, 33, 33, 33, 33, 33, 48, 49, 49, 49, 49, 50, 66, 65, 64, 65, 65, 64, 80, 80, 81, 80, 80, 81, 83, 97, 96, 96, 96, 96, 97, 112, 112, 111, 112, 112, 111, 128, 127, 128, 128, 127, 128
};

int[] shape3=new int[]{
  161, 151, 2, 12, 14, 18, 21, 24, 27, 30, 33, 35, 38, 41, 43, 46, 48, 51, 53, 56, 58, 60, 62,
  64, 66, 68, 71, 72, 74, 76, 78, 80, 82, 83, 85, 87, 88, 90, 92, 93, 95, 96, 98, 99, 100, 102, 103, 104,
  105, 107, 108, 109, 110, 111, 112, 113, 115, 116, 117, 118, 119, 120, 120, 121, 122, 123, 124, 125, 126,
  126, 127, 128, 129, 130, 130, 131, 132, 132, 133, 134, 134, 135, 135, 136, 137, 137, 138, 138, 139, 139,
  140, 140, 141, 141, 142, 142, 143, 143, 144, 144, 144, 145, 145, 146, 146, 146, 147, 147, 147, 148, 148,
  148, 149, 149, 149, 150, 150, 150, 151, 151, 151, 151, 152, 152, 152, 152, 153, 153, 153, 153, 153, 154,
  154, 154, 154, 154, 155, 155, 155, 155, 155, 156, 156, 156, 156, 156, 156, 156, 157, 157, 157, 157, 157,
  157, 157, 158, 158, 158, 158, 158, 158, 158, 158, 158, 158, 159, 159, 159, 159, 159, 159, 159, 159, 159,
  159, 159, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160,
  161, 161, 161, 161, 161
};

int[] shape4=new int[]{
  128, 132, 136, 139, 143, 147, 151, 155, 159, 163, 167, 171, 174, 178, 182, 185, 189, 192, 196, 199, 202, 206, 209, 212, 215, 218, 220, 223, 226, 228, 231, 233, 235, 237, 239, 241, 243, 245, 246, 247, 249, 250, 251, 252, 253, 253, 254, 254, 255, 255, 255, 255, 255, 254, 254, 253, 253, 252, 251, 250, 249, 247, 246, 245, 243, 241, 239, 237, 235, 233, 231, 228, 226, 223, 220, 218, 215, 212, 209, 206, 202, 199, 196, 192, 189, 185, 182, 178, 174, 171, 167, 163, 159, 155, 151, 147, 143, 139, 136, 132, 128, 123, 119, 116, 112, 108, 104, 100, 96, 92, 88, 84, 81, 77, 73, 70, 66, 63, 59, 56, 53, 49, 46, 43, 40, 37, 35, 32, 29, 27, 24, 22, 20, 18, 16, 14, 12, 10, 9, 8, 6, 5, 4, 3, 2, 2, 1, 1, 0, 0, 0, 0, 0, 1, 1, 2, 2, 3, 4, 5, 6, 8, 9, 10, 12, 14, 16, 18, 20, 22, 24, 27, 29, 32, 35, 37, 40, 43, 46, 49, 53, 56, 59, 63, 66, 70, 73, 77, 81, 84, 88, 92, 96, 100, 104, 108, 112, 116, 119, 123
};

/**
 * loadWave uses saw, triangle, rect and sine as presets 0 to 3, in that order.
 */
int[] saw = new int[]{
161, 151, 2, 12, 14, 18, 21, 24, 27, 30, 33, 35, 38, 41, 43, 46, 48, 51, 53, 56, 58, 60, 62, 64,
66, 68, 71, 72, 74, 76, 78, 80, 82, 83, 85, 87, 88, 90, 92, 93, 95, 96, 98, 99, 100, 102, 103, 104, 105,
107, 108, 109, 110, 111, 112, 113, 115, 116, 117, 118, 119, 120, 120, 121, 122, 123, 124, 125, 126, 126,
127, 128, 129, 130, 130, 131, 132, 132, 133, 134, 134, 135, 135, 136, 137, 137, 138, 138, 139, 139, 140,
140, 141, 141, 142, 142, 143, 143, 144, 144, 144, 145, 145, 146, 146, 146, 147, 147, 147, 148, 148, 148,
149, 149, 149, 150, 150, 150, 151, 151, 151, 151, 152, 152, 152, 152, 153, 153, 153, 153, 153, 154, 154,
154, 154, 154, 155, 155, 155, 155, 155, 156, 156, 156, 156, 156, 156, 156, 157, 157, 157, 157, 157, 157,
157, 158, 158, 158, 158, 158, 158, 158, 158, 158, 158, 159, 159, 159, 159, 159, 159, 159, 159, 159, 159,
159, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 161,
161, 161, 161, 161
};



int[] triangle = new int[]{
  132, 144, 143, 143, 143, 144, 141, 159, 159, 159, 159, 159, 159, 176, 174, 175, 175, 174, 174, 182, 191, 191, 190, 190, 191, 189, 206, 206, 206, 206, 206, 206, 221, 222, 222, 222, 222, 223, 240, 238, 237, 238, 238, 237, 251, 253, 254, 253, 254, 253, 252, 237, 238, 238, 237, 238, 239, 223, 222, 222, 222, 222, 221, 206, 206, 206, 206, 206, 207, 189, 191, 190, 190, 191, 191, 183, 174, 174, 175, 175, 174, 177, 159, 159, 159, 159, 159, 159, 144, 143, 143, 144, 143, 143, 126, 128, 128, 128, 128, 127, 129, 111, 112, 112, 111, 112, 112, 97, 96, 96, 96, 96, 95, 79, 80, 81, 80, 80, 81, 65, 65, 64, 64, 65, 64, 61, 48, 49, 49, 49, 49, 51, 34, 33, 33, 33, 34, 32, 18, 17, 18, 18, 17, 17, 0, 2, 2, 2, 2, 1, 12, 17, 18, 17, 17, 18, 16, 34, 33, 33, 33, 33, 33, 48, 49, 49, 49, 49, 50, 66, 65, 64, 65, 65, 64, 80, 80, 81, 80, 80, 81, 83, 97, 96, 96, 96, 96, 97, 112, 112, 111, 112, 112, 111, 128, 127, 128, 128, 127, 128
};

int[] rect = new int[]{
228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228,
228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228,
228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228,
228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228,
228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 229, 228, 228, 230, 227, 227, 238, 55, 31, 23,
27, 27, 26, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27,
27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27,
27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27,
27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 26, 26, 27, 26, 25, 31, 25
};

int[] sine = new int[]{
128, 132, 136, 139, 143, 147, 151, 155, 159, 163, 167, 171, 174, 178, 182, 185, 189, 192, 196, 199, 202, 206, 209, 212, 215, 218, 220, 223, 226, 228, 231, 233, 235, 237, 239, 241, 243, 245, 246, 247, 249, 250, 251, 252, 253, 253, 254, 254, 255, 255, 255, 255, 255, 254, 254, 253, 253, 252, 251, 250, 249, 247, 246, 245, 243, 241, 239, 237, 235, 233, 231, 228, 226, 223, 220, 218, 215, 212, 209, 206, 202, 199, 196, 192, 189, 185, 182, 178, 174, 171, 167, 163, 159, 155, 151, 147, 143, 139, 136, 132, 128, 123, 119, 116, 112, 108, 104, 100, 96, 92, 88, 84, 81, 77, 73, 70, 66, 63, 59, 56, 53, 49, 46, 43, 40, 37, 35, 32, 29, 27, 24, 22, 20, 18, 16, 14, 12, 10, 9, 8, 6, 5, 4, 3, 2, 2, 1, 1, 0, 0, 0, 0, 0, 1, 1, 2, 2, 3, 4, 5, 6, 8, 9, 10, 12, 14, 16, 18, 20, 22, 24, 27, 29, 32, 35, 37, 40, 43, 46, 49, 53, 56, 59, 63, 66, 70, 73, 77, 81, 84, 88, 92, 96, 100, 104, 108, 112, 116, 119, 123
};

int[] skip=new int[16];
int[] skipLast = new int[16];

int[] pattern=new int[16];
int[] patternLast = new int[16];

int[] octave=new int[16];
int[] octaveLast = new int[16];

int[] slide=new int[16];
int[] slideLast = new int[16];

int[] rest=new int[16];
int[] restLast = new int[16];

int[] accent=new int[16];
int[] accentLast = new int[16];

int splashAlpha = 200;

/**
 * 0 shows the step grid and 1 shows the wave editor; both toggles wrap any other value back to 0.
 */
int mode = 0;

PImage skin;
PImage leds;
PImage skin2;
PImage splash;
PImage next;
PImage glow;
PImage waves;
PImage setupPic;
PImage setupPic2;
PImage setupPic3;

PFont f;

int selectedPattern = 0;
int selectedMidiIn = 0;
int selectedMidiOut = 0;
int deviceNumber;
int deviceNumber2;
String outputDev;
String inputDev;
boolean run;

boolean clicked;
String selectedOutput;
byte number;
byte[] sys = new byte[]{7, 2, 3, 4};

/**
 * While the button is held in mode 1 inside the wave area, sets the point under the mouse and its
 * two neighbours, then sends each. For example, mouseX 500 and mouseY 350 give index int(480/4.8)
 * = 100 and value 256-250/2 = 131. The value ranges from -2 to 256 and is stored in shape as is,
 * while sendShape clamps what it sends to 0 to 255.
 */
public void mMoved() {
  if (clicked == true && mode == 1) {
    if (mouseX > 20 && mouseX < 978 && mouseY > 100 && mouseY < 618) {

      shape[PApplet.parseInt((mouseX-20)/4.8f)] = PApplet.parseInt(256-((mouseY-100)/2));
      // The neighbour writes are guarded so that they stay within indexes 0 to 199.
      if (PApplet.parseInt((mouseX-20)/4.8f) < 199) shape[1+PApplet.parseInt((mouseX-20)/4.8f)] = PApplet.parseInt(256-((mouseY-100)/2));
      if (PApplet.parseInt((mouseX-20)/4.8f) > 0) shape[-1+PApplet.parseInt((mouseX-20)/4.8f)] = PApplet.parseInt(256-((mouseY-100)/2));

      // The right neighbour is sent first, then the left one, then the centre point, with a 1 ms
      // pause after each.
      if (PApplet.parseInt((mouseX-20)/4.8f) < 199)  sendShape(1+PApplet.parseInt((mouseX-20)/4.8f), PApplet.parseInt(256-((mouseY-100)/2)));
      delay(1);
      if (PApplet.parseInt((mouseX-20)/4.8f) > 0) sendShape(-1+PApplet.parseInt((mouseX-20)/4.8f), PApplet.parseInt(256-((mouseY-100)/2)));
      delay(1);
      sendShape(PApplet.parseInt((mouseX-20)/4.8f), PApplet.parseInt(256-((mouseY-100)/2)));
      delay(1);
    }
  }
}

public void mousePressed() {

  clicked = true;

  if(setupMode)
  {
    if(mouseX > 334 && mouseX < 499 && mouseY > 279 && mouseY < 678)
    {
      // Rows are 25 px tall from y 279. For example, mouseY 330 gives (330-279)/25 = 2. The result
      // is clamped to the last device, and to 0 if there are none.
      selectedMidiIn = ((mouseY-279)/25);
      
      if(selectedMidiIn > inCount - 1) selectedMidiIn = inCount - 1;
      if(selectedMidiIn < 0) selectedMidiIn = 0;
    }
    
    if(mouseX > 533 && mouseX < 697 && mouseY > 279 && mouseY < 678)
    {
      selectedMidiOut = ((mouseY-279)/25);
      
      if(selectedMidiOut > outCount - 1) selectedMidiOut = outCount - 1;
      if(selectedMidiOut < 0) selectedMidiOut = 0;  
    }
    
    // The confirm area opens the chosen input, with this sketch receiving its callbacks, and the
    // chosen output, then sends note 107 with value 0.
    if(mouseX > 456 && mouseX < 577 && mouseY > 714 && mouseY < 754)
    {
      setupMode = false;    
      input = RWMidi.getInputDevices()[selectedMidiIn].createInput(this);
      output = RWMidi.getOutputDevices()[selectedMidiOut].createOutput();
      sendy(107, 0);
      justLoaded = false;
    }
  }
  else
  {
  
    // The mode button cycles the mode. On entering the wave editor it sends note 110 with value 0
    // and resets the slot to 0.
    if (mouseX > 36 && mouseX < 126 && mouseY > 59 && mouseY < 84) {
      mode++;
      if(mode == 1) {sendy(110,0); selectedShape = 0;};
      if (mode > 1) mode = 0;
    }
  
    if (mode == 0) {
      if (mouseX > 826 && mouseX < 917 && mouseY > 740) {
      }
      if (mouseX > 923 && mouseX < 1015 && mouseY > 740) {
      }
      // The hit area is wider than the 16 boxes, so the computed index can reach 32 and is clamped
      // to 15. For example, mouseX 250 gives 59/25 = 2, which is box label 3.
      if (mouseX > 191 && mouseX < 992 && mouseY > 12 && mouseY < 35) {
        selectedPattern = ((mouseX-191)/25);
        if (selectedPattern > 15) selectedPattern = 15;      
        sendy(107, selectedPattern);
        justLoaded = false;
      }  
      // Bank boxes span x 191 to 393. mouseX 392 gives 201/25 = 8, which is clamped to bank 7.
      if (mouseX > 191 && mouseX < 393 && mouseY > 37 && mouseY < 62) {
        selectedBank = ((mouseX-191)/25);
        if (selectedBank > 7) selectedBank = 7;      
        sendy(108, selectedBank);
      }      
  
      // Uses the step and row that update worked out for this frame; -1 in either means the click
      // landed outside the grid.
      if (selectedStep != -1 && selectedRow != -1) {
        if (selectedRow < 13) {
          pattern[selectedStep] = selectedRow;
          sendy(selectedStep, pattern[selectedStep]);
        }
        // Rows 13 to 15 map to octaves 0 to 2 and are sent on notes 16 to 31.
        if (selectedRow > 12 && selectedRow < 16) {
          octave[selectedStep] = selectedRow-13;
          sendy(selectedStep+16, octave[selectedStep]);
        }
        // Rows 16 to 19 toggle a flag between 0 and 1 and send it on notes 32, 48, 64 or 80 plus
        // the step. Any value other than 1 toggles to 1.
        if (selectedRow == 16) {
          if (rest[selectedStep] == 1) rest[selectedStep] = 0; 
          else rest[selectedStep] = 1;
          sendy(selectedStep+32, rest[selectedStep]);
        }
        if (selectedRow == 17) {
          if (slide[selectedStep] == 1) slide[selectedStep] = 0; 
          else slide[selectedStep] = 1;
          sendy(selectedStep+48, slide[selectedStep]);
        }    
        if (selectedRow == 18) {
          if (accent[selectedStep] == 1) accent[selectedStep] = 0; 
          else accent[selectedStep] = 1;
          sendy(selectedStep+64, accent[selectedStep]);
        }  
        if (selectedRow == 19) {
          if (skip[selectedStep] == 1) skip[selectedStep] = 0; 
          else skip[selectedStep] = 1;
          sendy(80+selectedStep, skip[selectedStep]);
        }  
        // In row 20, steps 0 to 7 set swing, steps 9 to 12 set the pattern shape, and step 14
        // toggles envPitch. Steps 8, 13 and 15 do nothing.
        if (selectedRow == 20) {
          if (selectedStep < 8) {
            swing = selectedStep;
            sendy(103, swing);
          }
          if (selectedStep > 8 && selectedStep < 13) {
            // Steps 9 to 12 give 0, 4, 8 or 12. It is sent together with subShape, so step 11 with
            // subShape 3 sends 11, which noteOffReceived splits back into 8 and 3.
            patternShape = (selectedStep-9)*4;
            sendy(104, patternShape+subShape);
          }
          if (selectedStep == 14) {
            envPitch = !envPitch;
            if (envPitch == true) {
              sendy(105, 1); 
            }
            else {
              sendy(105, 0);
            }
          }  
        }
        if (selectedRow == 21) {
          if (selectedStep > 8 && selectedStep < 13) {
            subShape = selectedStep-9;
            sendy(104, patternShape+subShape);
          }
        }
      }
    }
  
    else {
  
      // Preset buttons are 76 px wide from x 43. For example, mouseX 200 gives 157/76 = 2, which
      // is rect. Indexes 4 to 12 also fall in this area, and loadWave ignores them.
      if (mouseX > 43 && mouseX < 963 && mouseY > 622 && mouseY < 677) {
        loadWave(PApplet.parseInt((mouseX-43)/76));
      }
      // Slot buttons are 102 px wide from x 176, giving slots 0 to 3. The chosen slot is sent on
      // note 110, and the button to their right resends it on note 115.
      if (mouseX > 176 && mouseX < 574 && mouseY > 54 && mouseY < 85) {
        selectedShape = (mouseX-176)/102;
        sendy(110, selectedShape);
      }    
      if (mouseX > 583 && mouseX < 677 && mouseY > 54 && mouseY < 85) {
        sendy(115, selectedShape);
      }
    }
  }
}

public void mouseReleased() {
  // Ends wave painting, since mMoved only edits while clicked is set.
  clicked = false;
}

/**
 * Index and value are clamped before splitting. For index 150, note 111 carries 22; for value 200,
 * note 113 carries 72.
 */
public void sendShape(int x, int y) {
  // Clamping only changes what is sent and stored in shapeLast. The slot copy below takes shape[x]
  // as it is.
  if (y > 255) y = 255;
  if (y < 0) y = 0;
  if (x > 199) x = 199;
  if (x < 0) x = 0;

  // Index and value are each split over two note numbers, as a MIDI data byte only holds 0..127
  if (x < 128) {
    // The index note is always sent before the value note for the same point.
    sendy(109, x);
  }
  else {
    sendy(111, x-128);
  }

  if (y < 128) {
    sendy(112, y);
  }
  else {
    sendy(113, y-128);
  }

  // Only the slot matching selectedShape is updated; a selectedShape outside 0 to 3 updates none.
  if (selectedShape == 0) shape1[x] = shape[x];
  if (selectedShape == 1) shape2[x] = shape[x];
  if (selectedShape == 2) shape3[x] = shape[x];
  if (selectedShape == 3) shape4[x] = shape[x];

  shapeLast[x] = y;
}

boolean justLoaded = true;
int selectedStep;
int selectedShape = 0;
int patternShape;
int subShape = 0;
boolean envPitch = true;
int swing;

/**
 * Maps the mouse position to a step and a grid row for mousePressed. The later band checks do not
 * overlap, so at most one row number survives.
 */
public void update() {
  mMoved();


  selectedStep = -1;  
  if (mouseX < 987 && mouseX > 38) {  
    // Steps are 59.3 px wide from x 38. For example, mouseX 300 gives int(262/59.3) = 4. The
    // highest x, 986, gives 15.
    selectedStep = PApplet.parseInt((mouseX-38)/59.3f);
  }
  selectedRow = -1;
  if (mouseY < 392 && mouseY > 102) {  
    // Rows 12 down to 0 are 22 px each from y 103. For example, mouseY 250 gives 12-int(147/22) =
    // 6, which is pattern 6, drawn at y 232 to 254. From y 389 to 391 the result is -1, the same
    // as no row.
    selectedRow = 12-PApplet.parseInt((mouseY-(100+3))/22);
  }
  if (mouseY > 410 && mouseY < 480) {  
    // mouseY 420 gives 13+(2-0) = 15, which is octave 2, and mouseY 460 gives 13, which is octave
    // 0.
    selectedRow = 13+(2-PApplet.parseInt((mouseY-(388+22))/22));
  }  

  // Buttons
  if (mouseY > 500 && mouseY < 522) {  
    // Rows 16 to 21 are the rest, slide, accent, skip, swing and sub-shape bands that mousePressed
    // acts on.
    selectedRow = 16;
  }
  if (mouseY > 542 && mouseY < 567) {  
    selectedRow = 17;
  }
  if (mouseY > 587 && mouseY < 612) {  
    selectedRow = 18;
  }
  if (mouseY > 636 && mouseY < 663) {  
    selectedRow = 19;
  } 
  if (mouseY > 680 && mouseY < 707) {  
    selectedRow = 20;
  } 
  if (mouseY > 710 && mouseY < 730) {  
    selectedRow = 21;
  }
}

int selectedBank = 0;
int selectedRow;

public static void main(String[] args) {
  // Starts the sketch by its class name and passes any command-line arguments after it.
  String[] sketchArgs = new String[] { "Acid8" };
  if (args != null) {
    PApplet.main(concat(sketchArgs, args));
  }
  else {
    PApplet.main(sketchArgs);
  }
}
}
