/*
 * Tests for PackNameUtil that build small source trees in a temporary folder and check results by
 * reading the files back. parseDir is run over a whole tree and must rewrite package and class
 * names in the Java sources, rename files whose class changed, and leave other files alone.
 * parseFile is checked to swap names only as text inside one file. reName is checked to rename one
 * file, after remenmberFile has been called on it.
 */
package czh.packmodifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PackNameUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * FileUtils creates any missing parent folders, which is how the unmade "service" folder comes
	 * to exist.
	 */
	private static File write(File dir, String name, String content) throws IOException {
		File file = new File(dir, name);
		FileUtils.writeStringToFile(file, content, "UTF-8");
		return file;
	}

	private static String read(File dir, String name) throws IOException {
		return FileUtils.readFileToString(new File(dir, name), "UTF-8");
	}

	@Test
	public void parseDirRewritesAndRenamesTheWholeTreeAndSkipsABlankPair() throws IOException {
		File pkg = tmp.newFolder("src", "com", "old", "app");
		File sub = new File(pkg, "service");
		write(pkg, "MainActivity.java",
				"package com.old.app;\npublic class MainActivity { MyService s; Helper h; }\n");
		write(pkg, "Helper.java", "package com.old.app;\npublic class Helper {}\n");
		write(sub, "MyService.java",
				"package com.old.app.service;\nimport com.old.app.MainActivity;\n"
						+ "public class MyService { MainActivity a; }\n");
		// Non-source bytes outside any .java file; the last assertion requires them to come
		// through byte for byte.
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', (byte) 0xff, (byte) 0xd8 };
		FileUtils.writeByteArrayToFile(new File(tmp.getRoot(), "src/icon.png"), png);

		// Helper's new name is only spaces, so its pair is skipped: Helper.java keeps its name and
		// only its package line changes. The unused pairs are empty strings.
		new PackNameUtil("com.old.app", "com.new.app", "MainActivity", "HomeActivity",
				"Helper", "  ", "MyService", "NewService", "", "", "", "", "", "", "", "")
				.parseDir(new File(tmp.getRoot(), "src"));

		assertFalse(new File(pkg, "MainActivity.java").exists());
		assertEquals("package com.new.app;\npublic class HomeActivity { NewService s; Helper h; }\n",
				read(pkg, "HomeActivity.java"));
		assertFalse(new File(sub, "MyService.java").exists());
		// The old package is a prefix here, so "com.old.app.service" becomes "com.new.app.service"
		// and the import is rewritten too.
		assertEquals("package com.new.app.service;\nimport com.new.app.HomeActivity;\n"
				+ "public class NewService { HomeActivity a; }\n", read(sub, "NewService.java"));
		assertEquals("package com.new.app;\npublic class Helper {}\n", read(pkg, "Helper.java"));
		assertArrayEquals(png,
				FileUtils.readFileToByteArray(new File(tmp.getRoot(), "src/icon.png")));
	}

	@Test
	public void parseFileSwapsNamesAsPlainTextAndKeepsTheFileName() throws IOException {
		File dir = tmp.newFolder("app");
		File file = write(dir, "MainActivity.java", "package com.old.app;\nclass MainActivity {}\n"
				+ "// Java_com_old_app_MainActivity_hello\n");
		File other = write(dir, "Other.java", "package com.old.app;\n");

		new PackNameUtil("com.old.app", "com.new.app", "MainActivity", "HomeActivity",
				"", "", "", "", "", "", "", "", "", "", "", "").parseFile(file);

		// The swap is plain text: the underscored name still changes its class part, but
		// "com_old_app" has no dots and stays.
		assertEquals("package com.new.app;\nclass HomeActivity {}\n"
				+ "// Java_com_old_app_HomeActivity_hello\n", read(dir, "MainActivity.java"));
		assertFalse(new File(dir, "HomeActivity.java").exists());

		// With an empty old package, nothing in the file changes.
		new PackNameUtil("", "com.new.app", "", "", "", "", "", "", "", "", "", "", "", "", "", "")
				.parseFile(other);
		assertEquals("package com.old.app;\n", read(dir, "Other.java"));
	}

	@Test
	public void reNameRenamesTheClassFileInItsOwnFolder() throws IOException {
		// The folder's name also contains the old class name, yet only the file inside it is
		// renamed.
		File dir = tmp.newFolder("MainActivityProj", "src");
		File file = write(dir, "MainActivity.java", "class MainActivity {}\n");
		PackNameUtil util = new PackNameUtil("com.old.app", "com.new.app", "MainActivity",
				"HomeActivity", "", "", "", "", "", "", "", "", "", "", "", "");

		util.remenmberFile(file);
		util.reName(file);

		assertFalse(file.exists());
		assertTrue(new File(dir, "HomeActivity.java").exists());
	}
}
