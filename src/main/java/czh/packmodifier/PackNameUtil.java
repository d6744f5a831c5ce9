/*
 * Rewrites text across a source tree and then renames Java files. parseDir walks a directory
 * recursively and hands each regular file to parseFile, which reads it as UTF-8, applies the
 * package-name replacement and then each non-blank origin/new pair in order, writing back only on
 * change. Files whose name is exactly an origin plus ".java" are remembered in the per-pair File
 * fields, and parseDir then renames them in place with reName.
 */
package czh.packmodifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class PackNameUtil {

	private String originPackName = "";
	private String newPackName = "";

	private String originMamager = "";
	private String newMamager = "";
	private String originActivity1 = "";
	private String newActivity1 = "";
	private String originService = "";
	private String newService = "";
	private String originReceiver = "";
	private String newReceiver = "";
	private String originActivity2 = "";
	private String newActivity2 = "";
	private String originInterface1 = "";
	private String newInterface1 = "";
	private String originInterface2 = "";
	private String newInterface2 = "";

	/**
	 * Each field holds at most one remembered file per pair and stays null until a match is seen;
	 * a later match overwrites it, so with duplicate names in several directories the last one
	 * visited wins.
	 */
	private File mfile = null;
	private File afile1 = null;
	private File afile2 = null;
	private File sfile = null;
	private File rfile = null;
	private File ifile1 = null;
	private File ifile2 = null;

	/**
	 * Every argument must be non-null, since parseFile and the other methods call trim() on each
	 * of them.
	 */
	public PackNameUtil(String originName, String newName,
			String originMamager, String newMamager, String originActivity1,
			String newActivity1, String originService, String newService,
			String originReceiver, String newReceiver, String originActivity2,
			String newActivity2, String originInterface1,
			String newInterface1, String originInterface2,
			String newInterface2) {
		originPackName = originName;
		newPackName = newName;

		this.originMamager = originMamager;
		this.newMamager = newMamager;

		this.originActivity1 = originActivity1;
		this.newActivity1 = newActivity1;

		this.originService = originService;
		this.newService = newService;

		this.originReceiver = originReceiver;
		this.newReceiver = newReceiver;

		this.originActivity2 = originActivity2;
		this.newActivity2 = newActivity2;

		this.originInterface1 = originInterface1;
		this.newInterface1 = newInterface1;

		this.originInterface2 = originInterface2;
		this.newInterface2 = newInterface2;
	}

	/**
	 * The rename step below runs at the end of every call, including each recursive one, so a
	 * remembered file is renamed as soon as the nested call that sees it set returns. The fields
	 * are never cleared, so outer calls retry the same old path.
	 */
	public void parseDir(File dir) {
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				if (file.isDirectory()) {
					parseDir(file);
				} else {
					parseFile(file);
				}
			}
		}
		
		// Debug output: prints true while the first interface file has not been found.
		System.out.println("--:" + (ifile1 == null));
		
		reName(mfile);
		reName(afile1);
		reName(sfile);
		reName(rfile);
		reName(afile2);
		reName(ifile1);
		reName(ifile2);
		
	}

	public void parseFile(File file) {

		System.out.println("file--" + file.getPath());
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			// The whole file is read into memory, so binary files pass through here too; they are
			// rewritten only if a replacement actually changed their decoded text.
			String content = IOUtils.toString(fis, "UTF-8");
			String original = content;
			// Literal replacement that only needs a non-blank origin, so an empty new name deletes
			// every occurrence. For example, with "com.a" to "com.b", "import com.a.Main;" becomes
			// "import com.b.Main;".
			if (!"".equals(originPackName.trim())) {
				content = content.replace(originPackName, newPackName);
			}
			// From here on replaceAll treats the origin as a regex and the new name as a
			// replacement string, so "." matches any character and "$" or "\" in the new name are
			// special. Pairs apply in sequence on already changed text: with Main to Home,
			// "com.b.Main" then becomes "com.b.Home", and "MainHelper" becomes "HomeHelper" as
			// well.
			if (!"".equals(originMamager.trim()) && !"".equals(newMamager.trim())) {
				content = content.replaceAll(originMamager, newMamager);
			}
			if (!"".equals(originActivity1.trim()) && !"".equals(newActivity1.trim())) {
				content = content.replaceAll(originActivity1, newActivity1);
			}
			if (!"".equals(originService.trim()) && !"".equals(newService.trim())) {
				content = content.replaceAll(originService, newService);
			}
			if (!"".equals(originReceiver.trim()) && !"".equals(newReceiver.trim())) {
				content = content.replaceAll(originReceiver, newReceiver);
			}
			if (!"".equals(originActivity2.trim()) && !"".equals(newActivity2.trim())) {
				content = content.replaceAll(originActivity2, newActivity2);
			}
			if (!"".equals(originInterface1.trim()) && !"".equals(newInterface1.trim())) {
				content = content.replaceAll(originInterface1, newInterface1);
			}
			if (!"".equals(originInterface2.trim()) && !"".equals(newInterface2.trim())) {
				content = content.replaceAll(originInterface2, newInterface2);
			}
			// A file is written back as UTF-8 only when something in it changed.
			if (!content.equals(original)) {
				FileUtils.writeStringToFile(file, content, "UTF-8");
			}
			// A file is remembered only after any write succeeded. An IOException above skips this
			// call, and that file is never renamed.
			remenmberFile(file);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Only an exact name match counts: with origin "Main", "Main.java" is remembered but
	 * "MainHelper.java" is not. The blank check trims, but the name comparison uses the untrimmed
	 * origin.
	 */
	public void remenmberFile(File file) {

		if (!"".equals(originMamager.trim()) && !"".equals(newMamager.trim())
				&& file.getName().equals(originMamager + ".java")) {
			mfile = file;
		}
		if (!"".equals(originActivity1.trim()) && !"".equals(newActivity1.trim())
				&& file.getName().equals(originActivity1 + ".java")) {
			afile1 = file;
		}
		if (!"".equals(originService.trim()) && !"".equals(newService.trim())
				&& file.getName().equals(originService + ".java")) {
			sfile = file;
		}
		if (!"".equals(originReceiver.trim()) && !"".equals(newReceiver.trim())
				&& file.getName().equals(originReceiver + ".java")) {
			rfile = file;
		}
		if (!"".equals(originActivity2.trim()) && !"".equals(newActivity2.trim())
				&& file.getName().equals(originActivity2 + ".java")) {
			afile2 = file;
		}
		if (!"".equals(originInterface1.trim()) && !"".equals(newInterface1.trim())
				&& file.getName().equals(originInterface1 + ".java")) {
			ifile1 = file;
		}
		if (!"".equals(originInterface2.trim()) && !"".equals(newInterface2.trim())
				&& file.getName().equals(originInterface2 + ".java")) {
			ifile2 = file;
		}
	}

	/**
	 * Null means no file was found for that pair, so nothing is renamed.
	 */
	public void reName(File file) {
		if (file == null) {
			return;
		}

		System.out.println(file.getName());
		if (!"".equals(originMamager.trim()) && !"".equals(newMamager.trim())
				&& file.getName().equals(originMamager + ".java")) {
			// The new file stays in the same directory. With Main to Home, ".../Main.java" becomes
			// ".../Home.java"; the file's contents were already rewritten by parseFile.
			File newFile = new File(file.getParent(), file.getName().replace(
					originMamager, newMamager));
			file.renameTo(newFile);
		}

		if (!"".equals(originActivity1.trim()) && !"".equals(newActivity1.trim())
				&& file.getName().equals(originActivity1 + ".java")) {
			File newFile = new File(file.getParent(), file.getName().replace(
					originActivity1, newActivity1));
			file.renameTo(newFile);
		}

		if (!"".equals(originService.trim()) && !"".equals(newService.trim())
				&& file.getName().equals(originService + ".java")) {
			File newFile = new File(file.getParent(), file.getName().replace(
					originService, newService));
			file.renameTo(newFile);
		}

		if (!"".equals(originReceiver.trim()) && !"".equals(newReceiver.trim())
				&& file.getName().equals(originReceiver + ".java")) {
			File newFile = new File(file.getParent(), file.getName().replace(
					originReceiver, newReceiver));
			file.renameTo(newFile);
		}

		if (!"".equals(originActivity2.trim()) && !"".equals(newActivity2.trim())
				&& file.getName().equals(originActivity2 + ".java")) {
			File newFile = new File(file.getParent(), file.getName().replace(
					originActivity2, newActivity2));
			file.renameTo(newFile);
		}

		if (!"".equals(originInterface1.trim()) && !"".equals(newInterface1.trim())
				&& file.getName().equals(originInterface1 + ".java")) {
			File newFile = new File(file.getParent(), file.getName().replace(
					originInterface1, newInterface1));
			file.renameTo(newFile);
		}

		if (!"".equals(originInterface2.trim()) && !"".equals(newInterface2.trim())
				&& file.getName().equals(originInterface2 + ".java")) {
			File newFile = new File(file.getParent(), file.getName().replace(
					originInterface2, newInterface2));
			file.renameTo(newFile);
		}
	}

}
