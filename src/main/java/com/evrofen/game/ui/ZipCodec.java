package com.evrofen.game.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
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
	 * @return the inflated bytes, or null when input is not a whole zlib stream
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
				// A stream cut short, or one that needs a preset dictionary, gives no more output.
				if (byteCount == 0 && (decompresser.needsInput() || decompresser.needsDictionary()))
					throw new DataFormatException("incomplete zlib stream");
				baos.write(buf, 0, byteCount);
			}
			input = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			input = null;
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
