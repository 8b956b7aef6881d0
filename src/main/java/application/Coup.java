/*
 * Holds one move, an x, y position and a piece, fixed at construction and stored as bytes.
 */
package application;

public class Coup {
	
	private final byte x;
	private final byte y;
	private final Jeton jetonSelect;
	
	
	public Coup(int x, int y, Jeton jetonSelect) {
		this.x=(byte) x;
		this.y=(byte) y;
		this.jetonSelect=jetonSelect;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public Jeton getJetonSelect() {
		return jetonSelect;
	}
	
	/**
	 * Matches when both coordinates agree and the piece is the very same object; a null move never
	 * matches.
	 */
	public boolean equals(Coup c) {
		if (c==null)
			return false;
		if ((c.getX()==this.x) && (c.getY()==this.y) && (c.getJetonSelect()==this.jetonSelect))
		return true;
		
		return false;
	}
	
}
