/*
 * Turns an XML description of a channel into 16-bit stereo PCM levels at 44100 Hz for an
 * AudioTrack. loadConfig parses the stream and keeps its root. It then picks the Channel element
 * whose Model attribute matches the model type, fills the bitCodes table and reads the axis
 * Max/Mid/Min ranges. reloadConfig repeats only the channel pick and the range read on the root
 * that is already parsed, so loadConfig must run first. The signal getters turn timed Hight/Low
 * entries of the chosen channel into runs of the highest and lowest sample values, copyToArray
 * moves such lists into a short array, and computeCrcBits fills two check positions in a bit
 * string.
 */
package com.landatia.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class ChannelProfile implements AudioTrack.OnPlaybackPositionUpdateListener {

	/**
	 * Static, so one value is shared by every subclass instance; nothing in this class assigns it.
	 */
	protected static ChannelProfile instance = null;
	
	/**
	 * Smallest buffer the platform accepts for this format, computed once when the class loads and
	 * used as the track's buffer size.
	 */
	protected static final Integer minBufferSize = 
			AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
	
	/**
	 * Each profile object creates its own streaming track with the same rate, stereo layout and
	 * 16-bit encoding that millisToSamples assumes.
	 */
	public final AudioTrack audioTrack = 
			new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, 
					minBufferSize, AudioTrack.MODE_STREAM);
	
	// Two samples per frame, since the track is stereo
	protected static int millisToSamples(double time) {
		// Example: 0.5 ms gives 22.05 frames, truncated to 22, so 44 shorts; the cast truncates
		// before doubling, so the count is always even.
		return 2 * (int)((time / 1000) * 44100);
	}
	
	/**
	 * Levels written for low and high runs in readLevels, spanning the full signed 16-bit range.
	 */
	protected short minSample = Short.MIN_VALUE;
	protected short maxSample = Short.MAX_VALUE;
	
	public short[] samples = null;
	
	protected int rotorValue;
	protected int yawValue;
	protected int pitchValue;
	protected int trimerValue;
	protected int headLightValue;
	
	/**
	 * Axis ranges filled by loadAxisRanges; a value is -1 when its Max, Mid or Min child is
	 * missing or empty, and it stays unchanged when the axis element itself is absent.
	 */
	public int pitchMin;
	public int pitchMax;
		
	public int roterMin;
	public int roterMax;
	
	public int yawMin;
	public int yawMax;
	
	public int trimerMin;
	public int trimerMax;
	
	public int roterMid;
	public int yawMid;
	public int trimerMid;
	public int pitchMid;
	
	/**
	 * Reads Max/Mid/Min for each axis from the first matching element under channelElement, which
	 * selectChannel must have set. CAR_A, CAR_B and CAR_C skip trim and pitch, so those fields
	 * keep their earlier values; roter and yaw are read for every model.
	 */
	private void loadAxisRanges() {
		switch(modelType) {
		case CAR_A:
		case CAR_B:
		case CAR_C:
			break;
		default:
			NodeList trimerList = channelElement.getElementsByTagName(trimerTag);
			if(trimerList.getLength() > 0) {
				NodeList valueList = trimerList.item(0).getChildNodes();		
				trimerMax = readIntChild(valueList, maxTag);
				trimerMid = readIntChild(valueList, midTag);
				trimerMin = readIntChild(valueList, minTag);
			}
			
			NodeList pitchList = channelElement.getElementsByTagName(pitchTag);
			if(pitchList.getLength() > 0) {
				NodeList valueList = pitchList.item(0).getChildNodes();		
				pitchMax = readIntChild(valueList, maxTag);
				pitchMid = readIntChild(valueList, midTag);
				pitchMin = readIntChild(valueList, minTag);
			}
		}
		
		NodeList roterList = channelElement.getElementsByTagName(roterTag);
		if(roterList.getLength() > 0) {
			NodeList valueList = roterList.item(0).getChildNodes();		
			roterMax = readIntChild(valueList, maxTag);
			roterMid = readIntChild(valueList, midTag);
			roterMin = readIntChild(valueList, minTag);
		}
		
		NodeList yawList = channelElement.getElementsByTagName(yawTag);
		if(yawList.getLength() > 0) {
			NodeList valueList = yawList.item(0).getChildNodes();		
			yawMax = readIntChild(valueList, maxTag);
			yawMid = readIntChild(valueList, midTag);
			yawMin = readIntChild(valueList, minTag);
		}
	}

	/**
	 * Element names looked up in the configuration XML.
	 */
	protected final String idTag = "ID";	

	protected final String roterTag = "Roter";
	protected final String yawTag = "Yaw";
	protected final String headLightTag = "HeadLight";
	protected final String pitchTag = "Pitch";
	protected final String sideTag = "Side";
	protected final String trimerTag = "Trimer";
	
	protected final String beginTag = "Begin";
	protected final String endTag = "End";
	protected final String maxTag = "Max";
	protected final String midTag = "Mid";
	protected final String minTag = "Min";
	protected final String defaultTag = "Default";
	
	protected final String bitSizeTag = "BitSize";
	protected final String crcTag = "CRC";
	protected final String typeTag = "Type";
	
	/**
	 * Set by loadConfig and reloadConfig before the channel is selected.
	 */
	protected ModelType modelType = null;
	protected final String headTag = "Head";
	protected final String bit0Tag = "Bit0";
	protected final String bit1Tag = "Bit1";
	protected final String endBitTag = "EndBit";
	
	/**
	 * Maps step values -3 to 3 to three-character codes; filled by loadConfig.
	 */
	protected HashMap bitCodes = new HashMap();
	
	/**
	 * Read from the chosen Channel's Timespan attribute; 0 until a channel matches.
	 */
	protected int timespan = 0;
	
	/**
	 * Root of the parsed document and the Channel element chosen for the current model;
	 * reloadConfig reuses the root.
	 */
	protected Element configRoot;
	protected Element channelElement;
	
	/**
	 * Scans only direct element children for the first one with the given name and parses its text
	 * as an integer. Returns -1 when no child matches or when the first match has empty text;
	 * later children with the same name are not tried. Non-numeric text makes Integer.valueOf
	 * throw NumberFormatException.
	 */
	protected static int readIntChild(NodeList list, String name) {
		if(list.getLength() > 0)
			for(int i = 0; i < list.getLength(); i++) {
				Node child = list.item(i);
				if(child.getNodeType() != Node.ELEMENT_NODE)
					continue;
				if(child.getNodeName().equals(name)) {
					String text = child.getTextContent();
					if(text != null && text.length() > 0)
						return Integer.valueOf(text);
					else
						break;
				}
			}
			
		return -1;
	}
	
	/**
	 * Same scan as readIntChild but returns the raw text, or null when nothing matches or the
	 * match is empty.
	 */
	protected static String readTextChild(NodeList list, String name) {
		if(list.getLength() > 0)
			for(int i = 0; i < list.getLength(); i++) {
				Node child = list.item(i);
				if(child.getNodeType() != Node.ELEMENT_NODE)
					continue;
				if(child.getNodeName().equals(name)) {
					String text = child.getTextContent();
					if(text != null && text.length() > 0)
						return text;
					else
						break;
				}
			}
		
		return null;
	}
	
	/**
	 * Parse failures are printed and swallowed, so the method goes on to fill bitCodes and read
	 * ranges either way.
	 */
	protected final void loadConfig(InputStream stream, ModelType modelType) {
		this.modelType = modelType;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Rejecting DOCTYPE declarations keeps external entities and entity expansion out
				// of the configuration parse.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// Not every parser knows this feature; parsing goes on without it
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(stream);
			configRoot = document.getDocumentElement();
			// Must come after configRoot is set, since selectChannel searches it.
			selectChannel(modelType);
		} catch (ParserConfigurationException e) {			
			e.printStackTrace();
		} catch (SAXException e) {			
			e.printStackTrace();			
		} catch (IOException e) {			
			e.printStackTrace();
		}
		
		if(bitCodes == null)			
			bitCodes = new HashMap();
		
		// put replaces existing keys, so calling loadConfig again leaves the same seven pairs.
		bitCodes.put(1, "001");
		bitCodes.put(2, "011");
		bitCodes.put(3, "010");
		bitCodes.put(0, "000");
		bitCodes.put(-1, "100");
		bitCodes.put(-2, "110");
		bitCodes.put(-3, "111");
		// Runs after selectChannel because it reads from channelElement.
		loadAxisRanges();
	}
	
	/**
	 * Reuses configRoot from an earlier loadConfig without parsing again; bitCodes is left as it
	 * is.
	 */
	protected final void reloadConfig(ModelType modelType) {
		this.modelType = modelType;
		selectChannel(modelType);
		loadAxisRanges();
	}
	
	private void selectChannel(ModelType modelType) {
		// getElementsByTagName searches all descendants in document order, so the first Channel
		// whose Model equals the enum name, for example HELI_3CH_A, wins. Each Channel checked
		// before the match needs a Model attribute, and the match needs a numeric Timespan. If
		// none matches, channelElement and timespan keep their earlier values.
		NodeList list = configRoot.getElementsByTagName("Channel");
		for(int i = 0; i < list.getLength(); i++) {
			Node channel = list.item(i);
			NamedNodeMap attribs = channel.getAttributes();
			Node modelNode = attribs.getNamedItem("Model");
			String modelName = String.valueOf(modelType);
			if(modelNode.getTextContent().equals(modelName)) {				
				channelElement = (Element)channel;
				timespan = Integer.valueOf(channelElement.getAttribute("Timespan"));
				break;
			}
		}
	}
	
	protected int lastIndex = -1;
	
	/**
	 * Each getter builds a fresh list of Short levels from the element of that name.
	 */
	protected final ArrayList getHeadSignal() {
		return readLevels(headTag);
	}
	
	protected final ArrayList getBit0Signal() {
		return readLevels(bit0Tag);
	}
 	
	protected final ArrayList getBit1Signal() {
		return readLevels(bit1Tag);
	}
	
	protected final ArrayList getEndBitSignal() {
		return readLevels(endBitTag);
	}
		
	protected final int getBitSize() {
		// The list holds the BitSize elements themselves, and readIntChild matches them by that
		// same name. So this returns the text of the first BitSize element anywhere under the
		// channel, or -1 if there is none or it is empty.
		NodeList bitSizeList = channelElement.getElementsByTagName(bitSizeTag);
		return readIntChild(bitSizeList, bitSizeTag);
	}
	
	protected final int getId() {
		// Returns 0 when the channel has no ID element, and -1 when the first ID element has no
		// non-empty Max child.
		int intID = 0; 
		NodeList idList = channelElement.getElementsByTagName(idTag);
		if(idList.getLength() > 0) {
			NodeList valueList = idList.item(0).getChildNodes();		
			intID = readIntChild(valueList, maxTag);			
		}
		return intID;
	}
	
	// Turns the "Hight"/"Low" durations under the given tag into sample levels
	private ArrayList readLevels(String tag) {
		ArrayList bitSignal = new ArrayList();
		NodeList levels = channelElement.getElementsByTagName(tag);
		// Only the first element with the tag is read; without one the list stays empty.
		if(levels.getLength() > 0) {
			NodeList valueList = levels.item(0).getChildNodes();
			// Children are taken in document order, so the runs follow the XML. Example: Hight 1
			// then Low 0.5 gives 88 copies of maxSample followed by 44 of minSample. Other element
			// names are ignored.
			for(int i = 0; i < valueList.getLength(); i++) {
				Node child = valueList.item(i);
				if(child.getNodeType() != Node.ELEMENT_NODE)
					continue;
				if(child.getNodeName().equals("Hight")) {
					appendHigh(bitSignal, Float.parseFloat(child.getTextContent()));
				} else if(child.getNodeName().equals("Low")) {
					appendLow(bitSignal, Float.valueOf(child.getTextContent()));
				}
			}
		}
		return bitSignal;
	}
		
	private void appendHigh(ArrayList array, double time) {
		int count = millisToSamples(time);
		for(int i = 0; i < count; i++) {
			array.add(Short.valueOf(maxSample));
		}
	}
	
	private void appendLow(ArrayList array, double time) {
		int count = millisToSamples(time);
		for(int i = 0; i < count; i++) {
			array.add(Short.valueOf(minSample));
		}
	}
	
	// Computes a two-bit check over the bits and stores it at start and end - 1
	public static void computeCrcBits(char[] bits, int start, int end) {
		// The two check positions are zeroed first so their old contents do not affect the result.
		bits[start] = '0';
		bits[end - 1] = '0';
		StringBuilder crc = new StringBuilder("000");
		char[] crcCharArray;
		// The loop covers the whole array, not only start to end. Each step appends a bit and XORs
		// it with the character two places before it; XOR of two chars gives an int 0 or 1, which
		// append writes as a digit, and earlier digits are copied unchanged. So the last two
		// digits are the parities of bits at alternating indices, and bits must hold only '0' and
		// '1'.
		for(char bit : bits) {
			StringBuilder tempCrc = new StringBuilder();
			crc.append(bit);
			char prefix = crc.substring(crc.length() - 3).charAt(0);
			crcCharArray = crc.toString().toCharArray();
			for(int i = 0; i < crcCharArray.length; i++) {
				char ch = crcCharArray[i];
				if(i == crcCharArray.length - 1)
					tempCrc.append(ch ^ prefix);
				else 
					tempCrc.append(ch ^ '0');
			}
			
			crc = tempCrc;
		}
		// Example: "0110" with start 0 and end 4 gives bits[3] = bit 3 XOR bit 1 = 1 and bits[0] =
		// bit 2 XOR bit 0 = 1, so the result is "1111".
		bits[start] = crc.charAt(crc.length() - 2);
		bits[end - 1] = crc.charAt(crc.length() - 1);
	}
	
	/**
	 * dst must hold at least src.size() elements, and each element must be a Short, as readLevels
	 * produces.
	 */
	protected static void copyToArray(short[] dst, java.util.List src) {
		for(int i = 0; i < src.size(); i++) {
			dst[i] = (Short)src.get(i);
		}
	}
}
