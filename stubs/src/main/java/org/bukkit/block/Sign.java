// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines;

	Sign(Block block, String[] lines) {
		super(block);
		this.lines = lines.clone();
	}

	public String[] getLines() {
		return lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public boolean update() {
		block.setState(lines.clone());
		return true;
	}
}
