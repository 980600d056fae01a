/*
 * Encodes byte arrays to base64 text. encode walks the input in complete 3-byte groups and has
 * encode3to4 turn each group into four bytes looked up in alphabet. It then encodes a final 1- or
 * 2-byte remainder with padding. With line breaking on, one extra byte (value 10) is written after
 * every 76 output bytes. The buffer is sized up front, and the result is read as ISO-8859-1, one
 * char per byte.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import java.io.UnsupportedEncodingException;

public class Base64Encoder {
	/**
	 * 64-entry lookup table from each 6-bit value to its output byte, filled in the static block.
	 */
	private static final byte[] alphabet;
	private static final byte[] decodeTable;

	public static String encode(byte[] source)
			throws UnsupportedEncodingException {
		return encodeBytes(source, true);
	}

	public static String encode(byte[] source, int offset,
			int length, boolean breakLines) throws UnsupportedEncodingException {
		// i is length*4/3 rounded down, and j adds one 4-byte block when a 1- or 2-byte remainder
		// exists. k reserves one byte per full 76-byte line. For length 5 without breaks: i=6,
		// j=10, k=0.
		int i = length * 4 / 3;
		int j = i + (0 < length % 3 ? 4 : 0);
		int k = breakLines ? i / 76 : 0;
		byte[] output = new byte[j + k];
		// The loop runs only while n < length-2, that is while at least three bytes remain, so it
		// never reads past offset+length. For length 5 it runs once (n=0) and leaves two bytes.
		int m = length - 2;
		// i is reused as the write position, and k as the byte count of the current output line.
		i = 0;
		k = 0;
		int n = 0;
		while (n < m) {
			encode3to4(source, n + offset, 3, output, i);
			k += 4;
			// After every 19 groups (76 bytes), byte 10 goes right after the group and i steps
			// past it. For length 57 there are 19 groups, the break lands at index 76, and 77
			// bytes fill the 77-byte buffer.
			if (breakLines && k == 76) {
				output[(i + 4)] = 10;
				k = 0;
				i++;
			}
			n += 3;
			i += 4;
		}
		// A remainder of 1 or 2 bytes is encoded as one padded 4-byte block. For length 5, source
		// bytes 3 and 4 go to output[4..7] and i ends at 8.
		if (n < length) {
			encode3to4(source, n + offset, length - n,
					output, i);
			i += 4;
		}
		// Only the first i bytes are used because the buffer can be longer: length 5 allocates 10
		// but returns 8 chars. An empty source gives an empty string. The checked exception can
		// come only from the charset lookup.
		return new String(output, 0, i, "iso-8859-1");
	}

	private static String encodeBytes(byte[] source,
			boolean breakLines) throws UnsupportedEncodingException {
		return encode(source, 0, source.length,
				breakLines);
	}

	/**
	 * Packs up to three source bytes into one 24-bit value and writes four bytes at destOffset.
	 * Count 3 writes four table entries, count 2 writes three plus one byte 61, and count 1 writes
	 * two plus two. It returns dest, which encode ignores.
	 */
	private static byte[] encode3to4(byte[] source, int offset,
			int count, byte[] dest, int destOffset) {
		byte[] table = alphabet;
		int i = 0;
		// Shifting left by 24 and then unsigned right drops the sign bits a negative byte carries,
		// leaving 0..255 in bits 16-23. The next two bytes land in bits 8-15 and 0-7 the same way.
		if (0 < count)
			i = source[offset] << 24 >>> 8;
		int j = 0;
		if (1 < count)
			j = source[(offset + 1)] << 24 >>> 16;
		int k = 0;
		if (2 < count)
			k = source[(offset + 2)] << 24 >>> 24;
		// m has at most 24 bits, so m>>>18 is already 0..63 and needs no mask. Example: bytes 1,
		// 2, 3 give m=0x010203 and table indexes 0, 16, 8, 3.
		int m = k | (i | j);
		switch (count) {
		// A count of 0 or above 3 writes nothing.
		default:
			return dest;
		case 3:
			dest[(destOffset + 3)] = table[(m & 0x3F)];
			dest[(destOffset + 2)] = table[(m >>> 6 & 0x3F)];
			dest[(destOffset + 1)] = table[(m >>> 12 & 0x3F)];
			dest[destOffset] = table[(m >>> 18)];
			return dest;
		case 2:
			dest[(destOffset + 3)] = 61;
			dest[(destOffset + 2)] = table[(m >>> 6 & 0x3F)];
			dest[(destOffset + 1)] = table[(m >>> 12 & 0x3F)];
			dest[destOffset] = table[m >>> 18];
			return dest;
		// Count 1 leaves the switch and runs the shared code below it.
		case 1:
		}
		dest[(destOffset + 3)] = 61;
		dest[(destOffset + 2)] = 61;
		dest[(destOffset + 1)] = table[(m >>> 12 & 0x3F)];
		dest[destOffset] = table[(m >>> 18)];
		return dest;
	}

	static {
		// Gives alphabet all 64 entries, so every 6-bit index from encode3to4 has a value.
		byte[] alphabetBytes = new byte[64];
		alphabetBytes[0] = 65;
		alphabetBytes[1] = 66;
		alphabetBytes[2] = 67;
		alphabetBytes[3] = 68;
		alphabetBytes[4] = 69;
		alphabetBytes[5] = 70;
		alphabetBytes[6] = 71;
		alphabetBytes[7] = 72;
		alphabetBytes[8] = 73;
		alphabetBytes[9] = 74;
		alphabetBytes[10] = 75;
		alphabetBytes[11] = 76;
		alphabetBytes[12] = 77;
		alphabetBytes[13] = 78;
		alphabetBytes[14] = 79;
		alphabetBytes[15] = 80;
		alphabetBytes[16] = 81;
		alphabetBytes[17] = 82;
		alphabetBytes[18] = 83;
		alphabetBytes[19] = 84;
		alphabetBytes[20] = 85;
		alphabetBytes[21] = 86;
		alphabetBytes[22] = 87;
		alphabetBytes[23] = 88;
		alphabetBytes[24] = 89;
		alphabetBytes[25] = 90;
		alphabetBytes[26] = 97;
		alphabetBytes[27] = 98;
		alphabetBytes[28] = 99;
		alphabetBytes[29] = 100;
		alphabetBytes[30] = 101;
		alphabetBytes[31] = 102;
		alphabetBytes[32] = 103;
		alphabetBytes[33] = 104;
		alphabetBytes[34] = 105;
		alphabetBytes[35] = 106;
		alphabetBytes[36] = 107;
		alphabetBytes[37] = 108;
		alphabetBytes[38] = 109;
		alphabetBytes[39] = 110;
		alphabetBytes[40] = 111;
		alphabetBytes[41] = 112;
		alphabetBytes[42] = 113;
		alphabetBytes[43] = 114;
		alphabetBytes[44] = 115;
		alphabetBytes[45] = 116;
		alphabetBytes[46] = 117;
		alphabetBytes[47] = 118;
		alphabetBytes[48] = 119;
		alphabetBytes[49] = 120;
		alphabetBytes[50] = 121;
		alphabetBytes[51] = 122;
		alphabetBytes[52] = 48;
		alphabetBytes[53] = 49;
		alphabetBytes[54] = 50;
		alphabetBytes[55] = 51;
		alphabetBytes[56] = 52;
		alphabetBytes[57] = 53;
		alphabetBytes[58] = 54;
		alphabetBytes[59] = 55;
		alphabetBytes[60] = 56;
		alphabetBytes[61] = 57;
		alphabetBytes[62] = 43;
		alphabetBytes[63] = 47;
		alphabet = alphabetBytes;
		byte[] decodeBytes = new byte[127];
		decodeBytes[0] = -9;
		decodeBytes[1] = -9;
		decodeBytes[2] = -9;
		decodeBytes[3] = -9;
		decodeBytes[4] = -9;
		decodeBytes[5] = -9;
		decodeBytes[6] = -9;
		decodeBytes[7] = -9;
		decodeBytes[8] = -9;
		decodeBytes[9] = -5;
		decodeBytes[10] = -5;
		decodeBytes[11] = -9;
		decodeBytes[12] = -9;
		decodeBytes[13] = -5;
		decodeBytes[14] = -9;
		decodeBytes[15] = -9;
		decodeBytes[16] = -9;
		decodeBytes[17] = -9;
		decodeBytes[18] = -9;
		decodeBytes[19] = -9;
		decodeBytes[20] = -9;
		decodeBytes[21] = -9;
		decodeBytes[22] = -9;
		decodeBytes[23] = -9;
		decodeBytes[24] = -9;
		decodeBytes[25] = -9;
		decodeBytes[26] = -9;
		decodeBytes[27] = -9;
		decodeBytes[28] = -9;
		decodeBytes[29] = -9;
		decodeBytes[30] = -9;
		decodeBytes[31] = -9;
		decodeBytes[32] = -5;
		decodeBytes[33] = -9;
		decodeBytes[34] = -9;
		decodeBytes[35] = -9;
		decodeBytes[36] = -9;
		decodeBytes[37] = -9;
		decodeBytes[38] = -9;
		decodeBytes[39] = -9;
		decodeBytes[40] = -9;
		decodeBytes[41] = -9;
		decodeBytes[42] = -9;
		decodeBytes[43] = 62;
		decodeBytes[44] = -9;
		decodeBytes[45] = -9;
		decodeBytes[46] = -9;
		decodeBytes[47] = 63;
		decodeBytes[48] = 52;
		decodeBytes[49] = 53;
		decodeBytes[50] = 54;
		decodeBytes[51] = 55;
		decodeBytes[52] = 56;
		decodeBytes[53] = 57;
		decodeBytes[54] = 58;
		decodeBytes[55] = 59;
		decodeBytes[56] = 60;
		decodeBytes[57] = 61;
		decodeBytes[58] = -9;
		decodeBytes[59] = -9;
		decodeBytes[60] = -9;
		decodeBytes[61] = -1;
		decodeBytes[62] = -9;
		decodeBytes[63] = -9;
		decodeBytes[64] = -9;
		decodeBytes[66] = 1;
		decodeBytes[67] = 2;
		decodeBytes[68] = 3;
		decodeBytes[69] = 4;
		decodeBytes[70] = 5;
		decodeBytes[71] = 6;
		decodeBytes[72] = 7;
		decodeBytes[73] = 8;
		decodeBytes[74] = 9;
		decodeBytes[75] = 10;
		decodeBytes[76] = 11;
		decodeBytes[77] = 12;
		decodeBytes[78] = 13;
		decodeBytes[79] = 14;
		decodeBytes[80] = 15;
		decodeBytes[81] = 16;
		decodeBytes[82] = 17;
		decodeBytes[83] = 18;
		decodeBytes[84] = 19;
		decodeBytes[85] = 20;
		decodeBytes[86] = 21;
		decodeBytes[87] = 22;
		decodeBytes[88] = 23;
		decodeBytes[89] = 24;
		decodeBytes[90] = 25;
		decodeBytes[91] = -9;
		decodeBytes[92] = -9;
		decodeBytes[93] = -9;
		decodeBytes[94] = -9;
		decodeBytes[95] = -9;
		decodeBytes[96] = -9;
		decodeBytes[97] = 26;
		decodeBytes[98] = 27;
		decodeBytes[99] = 28;
		decodeBytes[100] = 29;
		decodeBytes[101] = 30;
		decodeBytes[102] = 31;
		decodeBytes[103] = 32;
		decodeBytes[104] = 33;
		decodeBytes[105] = 34;
		decodeBytes[106] = 35;
		decodeBytes[107] = 36;
		decodeBytes[108] = 37;
		decodeBytes[109] = 38;
		decodeBytes[110] = 39;
		decodeBytes[111] = 40;
		decodeBytes[112] = 41;
		decodeBytes[113] = 42;
		decodeBytes[114] = 43;
		decodeBytes[115] = 44;
		decodeBytes[116] = 45;
		decodeBytes[117] = 46;
		decodeBytes[118] = 47;
		decodeBytes[119] = 48;
		decodeBytes[120] = 49;
		decodeBytes[121] = 50;
		decodeBytes[122] = 51;
		decodeBytes[123] = -9;
		decodeBytes[124] = -9;
		decodeBytes[125] = -9;
		decodeBytes[126] = -9;
		decodeTable = decodeBytes;
	}
}
