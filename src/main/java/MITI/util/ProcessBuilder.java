package MITI.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a program, writes the given text to its standard input and collects its standard output
 * and error in full.
 */
public class ProcessBuilder {

	private List<String> arguments = new ArrayList<>();
	private String input;
	private String stdOut = "", stdErr = "";

	public ProcessBuilder() {
	}

	public ProcessBuilder setArguments(String[] arguments) {
		this.arguments = new ArrayList<>(Arrays.asList(arguments));
		return this;
	}

	public void addArgument(String argument) {
		arguments.add(argument);
	}

	public void setInputStream(String text) {
		input = text;
	}

	/**
	 * Runs the program and waits for it. Standard input, output and error each have a thread of
	 * their own, so a child that fills one pipe cannot block the others.
	 */
	public int exec() throws IOException {
		Process process = new java.lang.ProcessBuilder(arguments).start();
		Charset charset = Charset.defaultCharset();
		Thread writer = new Thread(() -> {
			try (OutputStream in = process.getOutputStream()) {
				if (input != null) {
					in.write(input.getBytes(charset));
				}
			} catch (IOException e) {
				// the child closed its input early
			}
		});
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		Thread errReader = new Thread(() -> copy(process.getErrorStream(), err));
		writer.start();
		errReader.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(process.getInputStream(), out);
		try {
			int exitCode = process.waitFor();
			writer.join();
			errReader.join();
			return exitCode;
		} catch (InterruptedException e) {
			process.destroy();
			throw new IOException(e);
		} finally {
			stdOut = out.toString(charset);
			stdErr = err.toString(charset);
		}
	}

	private static void copy(InputStream in, ByteArrayOutputStream out) {
		try (in) {
			in.transferTo(out);
		} catch (IOException e) {
			// the stream ended with the process
		}
	}

	public String getStdOut() {
		return stdOut;
	}

	public String getStdErr() {
		return stdErr;
	}
}
