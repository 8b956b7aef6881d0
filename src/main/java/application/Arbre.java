package application;

import java.util.ArrayList;
import java.util.Iterator;

public class Arbre {

	// Coup qui a été joué pour arriver ici
	private Coup c;
	// Valeur du coup
	private byte val;
	private boolean victoire;
	private ArrayList<Arbre> Fils;


	public Arbre() {
		this.c=null;
		this.val=0;
		this.Fils= new ArrayList<Arbre>();
		this.victoire= false;
	}

	// Chaque initialisation du fils possède une valeur initiale
	public Arbre(Coup c) {
		this.c=c;
		this.val=0;
		this.Fils= new ArrayList<Arbre>();
		this.victoire= false;
	}

	/**
	 * Fils is stored by reference, so the caller's list and this node's children are one list.
	 */
	public Arbre(Coup c, int val, ArrayList<Arbre> Fils, Arbre Pere,boolean victoire	) {
		this.c=c;
		this.val=(byte) val;
		this.Fils=Fils;
		this.victoire=victoire;
	}



	public Coup getCoup() {	
		return this.c;
	}

	public int getVal() {
		return this.val;
	}

	public boolean coupGagnant() {
		return this.victoire;
	}


	public ArrayList<Arbre> getFils() {
		return this.Fils;
	}

	/**
	 * Returns the first child whose move matches c by Coup.equals, or null if none does. c must
	 * not be null.
	 */
	public static Arbre getFils(Arbre a,Coup c) {
		Arbre b; 
		for( Iterator<Arbre> iterator = a.Fils.iterator(); iterator.hasNext();) {
			b=iterator.next();
			if (c.equals(b.c)==true)
				return b;
		}
		return null;
	}




	public void ajouterFils(Arbre f) {
		this.Fils.add(f);
	}



	/**
	 * The score is kept as a byte, so values outside -128..127 wrap: 200 becomes -56.
	 */
	public void setVal(int val) {
		this.val=(byte) val;
	}

	/**
	 * A winning node is given 100 here; algoMinMax then signs it by whose turn follows.
	 */
	public void estGagnant() {
		this.victoire=true;
		this.val=100;
	}


}
