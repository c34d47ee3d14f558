/*
 * Plain holder pairing a file name with its open output stream and an int position; it has no
 * behavior of its own.
 */
package unnamed;

import java.io.FileOutputStream;

/**
 * 文件分块
 *
 */
public final class FileChunk {
	String fileName;
	FileOutputStream outputStream;
	int position;

	public FileChunk(String fileName, FileOutputStream outputStream, int position) {
		this.fileName = fileName;
		this.outputStream = outputStream;
		this.position = position;
	}
}
