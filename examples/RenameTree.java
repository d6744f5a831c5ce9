import java.io.File;
import java.util.Arrays;

import czh.packmodifier.PackNameUtil;

/**
 * Rewrites a tree in place. Arguments: the tree's folder, then the sixteen names in the
 * constructor's order (old package, new package, then old and new for each class); any left off
 * are empty strings.
 */
public class RenameTree {

	public static void main(String[] args) {
		// copyOfRange pads with nulls past the last argument, so names left off are turned into
		// empty strings below.
		String[] n = Arrays.copyOfRange(args, 1, 17);
		for (int i = 0; i < n.length; i++) {
			if (n[i] == null) {
				n[i] = "";
			}
		}
		new PackNameUtil(n[0], n[1], n[2], n[3], n[4], n[5], n[6], n[7], n[8], n[9], n[10],
				n[11], n[12], n[13], n[14], n[15]).parseDir(new File(args[0]));
	}
}
