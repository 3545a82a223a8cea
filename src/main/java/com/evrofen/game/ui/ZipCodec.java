package com.evrofen.game.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public abstract class ZipCodec {

	/**
	 * 压缩
	 * @param input. 必填. 要压缩的数据
	 */
	public static byte[] compress(byte[] input) {
		Deflater compress = new Deflater();
		compress.reset();
		compress.setInput(input);
		compress.finish();
		// The size is only an initial capacity; the stream grows as needed.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(input.length);
		try {
			byte[] buf = new byte[4096];
			while (!compress.finished()) {//compress.finished()终止条件
				int byteCount = compress.deflate(buf);
				baos.write(buf, 0, byteCount);
			}
			input = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Releases the native zlib memory the Deflater holds.
		compress.end();
		return input;
	}

	/**
	 * 解压缩
	 * @param input. 必填. 要解压缩的数据
	 */
	public static byte[] decompress(byte[] input) {
		Inflater decompresser = new Inflater();
		decompresser.reset();
		decompresser.setInput(input);

		ByteArrayOutputStream baos = new ByteArrayOutputStream(input.length);
		try {
			byte[] buf = new byte[4096];
			while (!decompresser.finished()) {//decompresser.finished()终止条件
				int byteCount = decompresser.inflate(buf);
				baos.write(buf, 0, byteCount);
			}
			input = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Releases the native zlib memory the Inflater holds.
		decompresser.end();
		return input;
	}

}
