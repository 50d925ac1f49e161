package com.dortevio.fw.noahsys.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 增强还原解密
 * 
 * 
 */
public final class NoahRestore {
	/**
	 * Read little-endian, this signature is the bytes 'P','K',5,6, so findEocdOffset can test for
	 * 'P' before doing a full 4-byte compare.
	 */
	private static final int kEOCDSignature = 0x06054b50;
	private static final int kEOCDLen = 22; // EndOfCentralDir len, excl. comment
	private static final int kEOCDNumEntries = 8; // offset to #of entries in
													// file
	private static final int kEOCDSize = 12; // size of the central directory
	private static final int kEOCDFileOffset = 16; // offset to central
													// directory
	private static final int kMaxCommentLen = 65535; // longest possible in ushort
	/**
	 * The EOCD can end at most a full comment length from the end of the file, so at most 65535 +
	 * 22 = 65557 trailing bytes are scanned.
	 */
	private static final int kMaxEOCDSearch = (kMaxCommentLen + kEOCDLen);
	private static final int kLFHSignature = 0x04034b50;
	private static final int kLFHLen = 30; // excluding variable-len fields
	private static final int kLFHNameLen = 26; // offset to filename length
	private static final int kLFHExtraLen = 28; // offset to extra length
	private static final int kCDESignature = 0x02014b50;
	private static final int kCDELen = 46; // excluding variable-len fields
	private static final int kCDEMethod = 10; // offset to compression method
	private static final int kCDEModWhen = 12; // offset to modification
												// timestamp
	private static final int kCDECRC = 16; // offset to entry CRC
	private static final int kCDECompLen = 20; // offset to compressed length
	private static final int kCDEUncompLen = 24; // offset to uncompressed
													// length
	private static final int kCDENameLen = 28; // offset to filename length
	private static final int kCDEExtraLen = 30; // offset to extra length
	private static final int kCDECommentLen = 32; // offset to comment length
	private static final int kCDELocalOffset = 42; // offset to local hdr
	/**
	 * The bytes that are XORed into each local header start this many bytes after that header's
	 * start.
	 */
	private static final int ENOFS = 64;

	private byte[] pencr = null;

	private boolean enabled = true;

	private boolean debug = true;

	/*
	 * 函数功能:处理file 参数:@file：被处理的文件 @tag:文件类型标签，目前未用
	 * 
	 * 返回值：新文件指针（新文件指向的File对象） 如果发现文件头是"NPK2"（已加密），那么该函数首先会进行解密，然后把解密后的文件 指针返回，
	 * 否则返回file本身。
	 */
	public final File ca(File file, String tag) {
		// Only the first four bytes are compared. If the file cannot be read, readBytes returns
		// zeros, so the file is returned unchanged.
		byte[] buff = readBytes(file, 0, 4);
		if (buff[0] == 'N' && buff[1] == 'P' && buff[2] == 'K'
				&& buff[3] == '2') {
			if (debug)
				System.out.println("handleFile now");
			return decryptToTempFile(file);
		} else {
			if (debug)
				System.out.println("handleFile not need handle");
			return file;
		}
	}

	/*
	 * 函数功能：把表示解密后的文件对象转储为文件 参数: file 表示被处理（解密）的文件对象 返回值：新文件指针
	 */
	private final File decryptToTempFile(File file) {
		if (enabled == false)
			return null;
		// The absolute path is appended under /data/tmpa, so /sdcard/a.zip becomes
		// /data/tmpa//sdcard/a.zip_dtmp.
		String newfileStr = "/data/tmpa/" + file.getAbsolutePath() + "_dtmp";
		if (debug)
			System.out.println("new file path:" + newfileStr);
		File newfile = new File(newfileStr);
		// An old copy is deleted so the output is rebuilt from the current source.
		if (newfile.exists()) {
			newfile.delete();
		}
		try {
			File parent = newfile.getParentFile();
			if (parent.exists() == false)
				parent.mkdirs();
			newfile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}
		// Any failure returns null, not the original file, so callers must handle null.
		try {
			decryptFile(file, newfile);
			return newfile;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 对源进行解密， 把解密后的数据放到目的file文件。数据缓存在内存里面，主要做了两件事
	 * (1)把zip文件的每个entry的local header的signature改为PK34 (2)
	 * 把zip文件的每个entry的local header用密钥解密
	 */
	private final void decryptFile(File srcfile, File dstfile) throws Exception {
		if (enabled == false)
			return;
		if (debug)
			System.out.println("decryptFile");
		try (FileInputStream fis = new FileInputStream(srcfile);
				FileOutputStream fos = new FileOutputStream(dstfile)) {
			long filesize = srcfile.length();
			// The whole file is held in one array, which processZip edits in place before it is
			// written.
			byte[] data = new byte[(int) filesize];
			fis.read(data);
			// 此处对zip进行解密，若解密过程失败，仍然保存原始数据
			processZip(data, data.length);
			fos.write(data);
		}
	}

	/*
	 * 函数功能：把zip数据解密后，存在data指向的地方 参数: data 表示被处理（解密）zip数据
	 */
	private int processZip(byte[] data, int datalen) {
		if (enabled == false)
			return -1;
		if (debug)
			System.out.println("data len:" + datalen);
		// 找EOCD(end of central directary)
		int eocdOffset = findEocdOffset(data, datalen);
		if (eocdOffset == -1) {
			System.out.println("have not find EOCD");
			return -1;
		}
		if (debug)
			System.out.println("findEOCD,offset:" + eocdOffset);
		// 读EOCD里面的数据
		int numEntries = readUnsignedShort(data, eocdOffset + kEOCDNumEntries);
		long dirSize = readUnsignedInt(data, eocdOffset + kEOCDSize);
		if (debug)
			System.out.println("zzzzzzzzz:" + (eocdOffset + kEOCDFileOffset));
		long dirOffset = readUnsignedInt(data, eocdOffset + kEOCDFileOffset);
		// An archive with no entries is left untouched.
		if (numEntries == 0) {
			if (debug)
				System.out.println("empty archive?");
			return -1;
		}
		if (debug)
			System.out.println("zzzzzzzzz:" + (eocdOffset + kEOCDFileOffset));
		if (debug)
			System.out.println("numEntries:" + numEntries);
		if (debug)
			System.out.println("dirSize:" + dirSize);
		if (debug)
			System.out.println("dirOffset:" + dirOffset);
		long cdLength = dirSize;
		long cdPtr_Offset = dirOffset;
		long ptr_Offset = cdPtr_Offset;
		int i;

		// 若要xor 局部头部 则判断 i == numEntries - 1
		// 用nextlocaloffset - curr.offset - 64 >=
		// LPH(local File Hdr)len =>xor
		for (i = 0; i < numEntries; i++) {
			// read CDE
			if (readUnsignedInt(data, ptr_Offset) != kCDESignature) {
				System.out.println("Missed a central dir sig (at " + i + ")\n");
				return -1;
			}
			// The fixed 46-byte part of the entry must lie inside the central directory.
			if (ptr_Offset + kCDELen > cdPtr_Offset + cdLength) {
				System.out.println("Ran off the end (at " + i + ")\n");
				return -1;
			}
			long localHdrOffset = readUnsignedInt(data, ptr_Offset
					+ kCDELocalOffset);
			// Every local header must come before the central directory.
			if (localHdrOffset >= dirOffset) {
				System.out.println("bad LFH offset " + localHdrOffset
						+ " at entry " + i);
				return -1;
			}
			int fileNameLen = readUnsignedShort(data, ptr_Offset
					+ kCDENameLen);
			int extraLen = readUnsignedShort(data, ptr_Offset
					+ kCDEExtraLen);
			int commentLen = readUnsignedShort(data, ptr_Offset
					+ kCDECommentLen);
			long ptag_Offset = localHdrOffset;
			// This skips the variable fields. For example, a name of 10 bytes with no extra or
			// comment moves on 46 + 10 = 56 bytes.
			ptr_Offset += kCDELen + fileNameLen + extraLen + commentLen;

			if (ptr_Offset - cdPtr_Offset > cdLength) {
				System.out.println("bad CD advance ("
						+ (ptr_Offset - cdPtr_Offset) + " vs " + cdLength
						+ ") at entry " + i);
				return -1;
			}
			long nextlocalHdrOffset = 0;
			// The last entry's span ends where the central directory starts.
			if (i == numEntries - 1) {
				nextlocalHdrOffset = dirOffset;
			} else {
				nextlocalHdrOffset = readNextLocalHeaderOffset(data, ptr_Offset);
			}
			// The gap to the next header must hold 64 + 30 = 94 bytes, so the key bytes stay
			// inside this entry. If the next offset is lower, the difference is negative and the
			// entry is skipped.
			if (nextlocalHdrOffset - localHdrOffset - ENOFS >= kLFHLen) {
				// 可以对该文件进行解密
				int key0_Offset = (int) (ptag_Offset + ENOFS);
				xorLocalHeader(data, (int) ptag_Offset, key0_Offset);
			}
		}
		return 0;
	}

	/*
	 * Find the Zip "End of Central Directory" structure, and return the offset.
	 * 函数功能:查找EOCD 参数:@data :数据源 @rafLength:源数据长度
	 * 
	 * 返回值:如果找到EOCD，那么返回偏移；如果没找到，那么返回-1
	 */
	private int findEocdOffset(byte[] data, int rafLength) {
		if (enabled == false)
			return -1;
		int i = 0;
		int fileLength = rafLength;
		int readAmount = kMaxEOCDSearch;
		int scanOffset = 0;

		/*
		 * Scan back, looking for the End Of Central Directory field. If the
		 * zip file doesn't have an overall comment (unrecognized) the EOCD
		 * will be at the end of the file. If it has a comment, we'll have to
		 * read further back. kMaxEOCDSearch
		 */
		if (readAmount > fileLength)
			readAmount = fileLength;
		else
			scanOffset += fileLength - readAmount;
		// An EOCD needs 22 bytes from its start. For a 100-byte file the scan starts at 78. For a
		// 1,000,000-byte file scanOffset is 934443.
		i = readAmount - kEOCDLen;
		while (i >= 0) {
			if (data[scanOffset + i] != 'P') {
				i--;
				continue;
			}
			// Scanning backwards returns the signature nearest the end of the file.
			if (readUnsignedInt(data, scanOffset + i) == kEOCDSignature) {
				break;
			}
			i--;
		}
		if (i < 0) {
			System.out.println("Zip: EOCD not found, is not zip");
			// 未找到EOCD，返回-1
			return -1;
		}
		// 找到EOCD，返回偏移
		return scanOffset + i;
	}

	/**
	 * 把local header的标记恢复为PK34，并用密钥解密local header的其余字节
	 * 
	 * @return 0
	 */
	private int xorLocalHeader(byte[] data, int ptag_Offset, int key0_Offset) {
		if (enabled == false)
			return 0;
		// If doPencr has not been called, no header is changed.
		if (pencr == null)
			return 0;
		// These four bytes are kLFHSignature in little-endian order.
		data[ptag_Offset + 0] = 'P';
		data[ptag_Offset + 1] = 'K';
		data[ptag_Offset + 2] = 3;
		data[ptag_Offset + 3] = 4; // 替换成LFHSig
		// Header bytes 4..29 are each XORed with the byte at the same index in the key area and
		// with pencr[k-4], so pencr needs at least 26 bytes.
		for (int k = 4; k < kLFHLen; k++) {
			// 这里带着密钥解密
			data[k + ptag_Offset] ^= data[k + key0_Offset] ^ pencr[k - 4];
		}
		return 0;
	}

	/**
	 * Little-endian. The long overloads cast the offset to int.
	 */
	private int readUnsignedShort(byte[] data, long offset) {
		// val is ushort == unsigned short
		int index = (int) offset;
		// cell[1]<<8 + cell[0]
		int cell1 = 0xff & data[index];
		int cell2 = 0xff & data[index + 1];
		int val = (cell2 << 8) | cell1;
		return val;
	}

	private int readUnsignedShort(byte[] data, int offset) {
		// val is ushort == unsigned short
		// cell[1]<<8 + cell[0]
		int cell1 = 0xff & data[offset];
		int cell2 = 0xff & data[offset + 1];
		int val = (cell2 << 8) | cell1;
		return val;
	}

	private long readUnsignedInt(byte[] data, long offset) {
		// val is uint == unsigned int
		int index = (int) offset;
		// cell[3]<<24 + cell2<<16 + cell1<<8 + cell[0]
		int cell1 = 0xff & data[index];
		int cell2 = 0xff & data[index + 1];
		int cell3 = 0xff & data[index + 2];
		int cell4 = 0xff & data[index + 3];
		int val = (cell4 << 24) | (cell3 << 16) | (cell2 << 8) | cell1;
		// The mask keeps values above 0x7FFFFFFF positive: ff ff ff ff gives 4294967295, not -1.
		return (val & 0x00000000FFFFFFFFL);
	}

	private long readUnsignedInt(byte[] data, int offset) {
		// val is uint == unsigned int
		// cell[3]<<24 + cell2<<16 + cell1<<8 + cell[0]
		int cell1 = 0xff & data[offset];
		int cell2 = 0xff & data[offset + 1];
		int cell3 = 0xff & data[offset + 2];
		int cell4 = 0xff & data[offset + 3];
		int val = (cell4 << 24) | (cell3 << 16) | (cell2 << 8) | cell1;
		return (val & 0x00000000FFFFFFFFL);
	}

	/*
	 * 从file读取size个字节的数据，读取的开始位置是从第offset个字节开始读取，
	 * 仅当offset>=0并且size>0时才有效
	 */
	private byte[] readBytes(File file, int offset, int size) {
		if (enabled == false)
			return null;
		if (file == null)
			return null;
		if (offset < 0 || size <= 0)
			return null;
		// Open and read errors are only printed, so the caller then gets a zero-filled buffer of
		// the requested size.
		byte[] data = new byte[size];
		if (data == null)
			return null;
		InputStream fis = null;
		try {
			fis = new FileInputStream(file);
			fis.skip(offset);
			fis.read(data);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/*
	 * 函数功能：查找当前文件目录的下一个的偏移 参数: pdir 文件目录内存 offset 当前文件目录在pdir内存的偏移
	 * 
	 * 返回值：下一个文件目录的偏移，如果返回-1则说明出错
	 */
	private long readNextLocalHeaderOffset(byte[] pdir, long offset) {
		if (enabled == false)
			return -1;
		// The offset must point at the next central entry. Its local header offset bounds the
		// current entry.
		if (readUnsignedInt(pdir, offset) != kCDESignature) {
			System.out.println("nexfFileHeaderOfs Missed a central dir sig");
			return -1;
		}
		return readUnsignedInt(pdir, offset + kCDELocalOffset);
	}

	/**
	 * Set the key before calling ca, otherwise files are copied with their headers unchanged.
	 */
	public void doPencr(byte[] pencr) {
		this.pencr = pencr;
	}
}
