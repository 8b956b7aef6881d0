/*
 * Builds and runs the game screen: a 4x4 board on the left, the piece menu and buttons to its
 * right, and a 4x4 grid of Jeton cells that records placed pieces. The chosen piece arrives in the
 * static jetonTmp. When compteur is 1 or 3, a board click copies it into a cell, and victoireVerif
 * then scans the ten lines for four pieces sharing a trait, either ending the game or advancing
 * compteur. The static root, scene, fenY, jetonTmp and compteur are reachable without an instance
 * and are overwritten by each new window. Save writes compteur and the grid to saveFile.txt, and
 * chargementPartie reads that file back.
 */
package application;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;

public class FenetrePartie {


	private int fenX;
	private static int fenY ;

	private static Group root;
	private static Scene scene;

	private Plateau plateau;
	private JetonMenu jetonMenu;

	/**
	 * Piece currently chosen in the menu, or null; the board click and placerJeton read it, and
	 * both the click and chargementPartie leave it null afterwards.
	 */
	public static Jeton jetonTmp;
	public static Coup coupTmp;

	
	/**
	 * Indexed [column][row]; every cell holds a Jeton from construction on, and getInit tells
	 * whether a piece has been placed in it.
	 */
	private Jeton[][] grilleJetonsPlaces;

	
	public Jeton[][] getGrilleJetonsPlaces() {
		return grilleJetonsPlaces;
	}

	public Jeton getGrilleJetonsPlacesIJ(int i, int j) {
		return grilleJetonsPlaces[i][j];
	}

	public void setGrilleJetonsPlacesIJ(int x, int y, Jeton j) {
		this.grilleJetonsPlaces[x][y] = j;
	}

	public int getFenX() {
		return fenX;
	}

	public static int getFenY() {
		return fenY;
	}

	public static Group getRoot() {
		return root;
	}

	public static Scene getScene() {
		return scene;
	}

	public Plateau getPlateau() {
		return plateau;
	}

	public JetonMenu getJetonMenu() {
		return jetonMenu;
	}

	public Jeton getJetonTmp() {
		return jetonTmp;
	}

	public Joueur getJ1() {
		return joueur1;
	}

	public Joueur getJ2() {
		return joueur2;
	}

	public void setFenX(int x) {
		this.fenX = x;
	}

	public void setFenY(int x) {
		fenY = x;
	}

	public void setJetonTmp(Jeton j) {
		jetonTmp = j;
	}

	private Joueur joueur1;
	private Joueur joueur2;
	
	/**
	 * Turn phase; only 1 and 3 let a board click place a piece, and switchCompteurFen moves 1 to 2
	 * and 3 to 0. It is also the first character of saveFile.txt.
	 */
	public static int compteur;
	public static int nbTour;
	/**
	 * Set once a winning line is found; it blocks further placing and saving until Restart clears
	 * it.
	 */
	private boolean victory;

	public FenetrePartie(int x, int y, Joueur joueur1, Joueur joueur2, boolean chargement) {
		this.fenX = x;
		fenY = y;
		compteur = 0;
		this.joueur1= joueur1;
		this.joueur2= joueur2;

		root = new Group();
		scene = new Scene(root, fenX, fenY);

		// The board square is fenY wide and tall at (5, 5); with fenY 600, each of the four
		// columns is 150 pixels.
		plateau = new Plateau(new Rectangle(5, 5, fenY, fenY), new Rectangle(0, 0, 10, 10), new Label("Victoire !"));

		// Three menu panels sit right of the board, each fenY/4 high; with fenY 600 they start at
		// y 5, 165 and 325.
		jetonMenu = new JetonMenu(new Rectangle(fenY + 10, 5, fenX - fenY, fenY / 4),
				new Rectangle(fenY + 10, 25 + fenY / 2, fenX - fenY, fenY / 4),
				new Rectangle(fenY + 10, 15 + fenY / 4, fenX - fenY, fenY / 4), this);

		// No piece is held until one is chosen, so a game loaded in a placing phase places nothing.
		jetonTmp = null;
		
		// These steps must run before rootLeTout, which adds the board circles and menu nodes they
		// set up to the scene graph.
		setPlateau();
		setJetonMenu();
		getJetonMenu().setImagesBoutonsJetons();
		getJetonMenu().positionnerBoutonJetons(FenetrePartie.getFenY());
		getJetonMenu().setJetonMenu3D(FenetrePartie.getFenY());
		
		rootLeTout();
		jetonMenu.affichageMessageBox(compteur, fenY);

		//Selection du Plateau
		Rectangle select = new Rectangle(5, 5, fenY, fenY);
		// Filled with a transparent colour rather than none, so it still takes clicks over the
		// whole board.
		select.setFill(Color.TRANSPARENT);
		getRoot().getChildren().add(select);
		
		//Selection des jetons placé dans la matrice
		victory = false;
		grilleJetonsPlaces = new Jeton[4][4];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				// Cell for column j and row i, bound to the board size; with a 600-pixel board,
				// column 2 sits at 150 × 2.18 = 327. Cells are added after the click rectangle, so
				// they are drawn above it.
				grilleJetonsPlaces[j][i] = new Jeton();
				grilleJetonsPlaces[j][i].layoutXProperty()
						.bind(select.widthProperty().divide(4).multiply(j + 0.18));
				grilleJetonsPlaces[j][i].layoutYProperty()
						.bind(select.heightProperty().divide(4).multiply(i + 0.19));
				getRoot().getChildren().add(grilleJetonsPlaces[j][i]);
			}
		}

		//Event jeton selectionné par le joueur
		select.setOnMouseClicked((MouseEvent e) -> {
			// Event coordinates are local to the rectangle, so dividing by a quarter of its width
			// gives the column: x 320 on a 600 board gives 320 / 150 = 2.13, column 2.
			int colonne = (int) (e.getX() / (select.getWidth() / 4 ));
			int rang = (int) (e.getY() / (select.getHeight() / 4 ));
			if (jetonTmp != null && !(getGrilleJetonsPlacesIJ(colonne, rang).getInit()) && !victory) {
				// In phases 0 and 2 the click places nothing, yet still clears the selection and
				// reruns the win check, and switchCompteurFen leaves those phases unchanged.
				if (compteur == 1) {
					placerJeton(getGrilleJetonsPlacesIJ(colonne, rang));
					jetonMenu.setX(colonne);
					jetonMenu.setY(rang);
				}
				if (compteur == 3) {
					placerJeton(getGrilleJetonsPlacesIJ(colonne, rang));
					jetonMenu.setX(colonne);
					jetonMenu.setY(rang);

				}

				// The selection is cleared, and the win check with its phase change follows, only
				// for a click that passed the test above: a taken cell or no piece leaves the turn.
				jetonTmp = null;
				victoireVerif();		
			}
		});
		

		// Loading runs last, after the empty grid and click handler exist, and overwrites the
		// compteur reset to 0 above.
		if (chargement == true) { //Chargement de la grille en cas de saveLoad
			chargementPartie();
		}
	}

	//Affichage des cases du Plateau
	public void setPlateau() {
		getPlateau().getGrille().setFill(Color.SADDLEBROWN);
		getPlateau().getGrille().setArcHeight(20);
		getPlateau().getGrille().setArcWidth(20);

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				plateau.setCasesIJ(i, j, new Circle());
				getPlateau().getCasesIJ(i, j).setFill(Color.PAPAYAWHIP);
				// The radius is an eighth of the board height less 10, and centres sit at 0.52 of
				// a quarter; on a 600 board the radius is 65 and the first centre is at 78.
				getPlateau().getCasesIJ(i, j).radiusProperty().bind(plateau.getGrille().heightProperty().divide(8).subtract(10));
				getPlateau().getCasesIJ(i, j).centerXProperty()
						.bind(plateau.getGrille().widthProperty().divide(4).multiply(j + 0.52));
				getPlateau().getCasesIJ(i, j).centerYProperty()
						.bind(plateau.getGrille().heightProperty().divide(4).multiply(i + 0.52));
			}
		}
	}

	//Affichage du menu
	public void setJetonMenu() {
		//bouton Pause
		getJetonMenu().getPause().setLayoutX(fenY + 25);
		// Action buttons share one row 50 pixels above the board's bottom, 80 pixels apart from
		// fenY + 25; Exit is pinned 50 from the right edge and the menu button 150 to its left.
		getJetonMenu().getPause().setLayoutY(getFenY() - 50);

		//bouton Restart
		getJetonMenu().getRestart().setLayoutX(getJetonMenu().getPause().getLayoutX() + 80);
		getJetonMenu().getRestart().setLayoutY(fenY - 50);
		getJetonMenu().getRestart().setOnAction(e -> {
			// Restart returns to phase 0 with every cell image removed and all 16 menu buttons
			// re-enabled.
			victory = false;			
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 4; j++) {
					getGrilleJetonsPlacesIJ(i, j).removeImage();
				}
			}

			jetonMenu.affichageMessageBox(0, fenY);
			compteur = 0;

			for (int i = 0; i < 16; i++) {
				jetonMenu.getTableauBouton(i).setOpacity(1);
				jetonMenu.getTableauBouton(i).setDisable(false);
			}
			// On restart, a joueur2 of type false is replaced by a fresh IA(3), and the last square
			// is reset to -1, -1 so that its first move comes from no square.
			if(this.joueur2.getType()==false) {
				this.joueur2= new IA(3);
				jetonMenu.setX(-1);
				jetonMenu.setY(-1);
			}
			
		});
		

		//Bouton Save
		getJetonMenu().getStopSave().setLayoutX(getJetonMenu().getRestart().getLayoutX() + 80);
		getJetonMenu().getStopSave().setLayoutY(fenY - 50);

		getJetonMenu().getStopSave().setOnAction(e -> {
			// Saving is refused once the game is won.
			if(victory == false) {
				//Sauvegarde
				try {
					File saveFile = new File("saveFile.txt");
					PrintWriter writer = new PrintWriter(saveFile);

					// The format is compteur in decimal, then for each first index i and second
					// index j the piece name, or 0000 for an empty cell. The loader reads one
					// leading digit and then four-character chunks, so only a one-digit compteur
					// and four-character names read back correctly.
					writer.print(compteur);

					for (int i = 0; i < 4; i++) {
						for (int j = 0; j < 4; j++) {
							if(getGrilleJetonsPlacesIJ(i,j).getInit() == true) writer.print(getGrilleJetonsPlacesIJ(i,j).getName());
							else writer.print("0000");
						}
					}

					writer.close();	
				}catch(IOException e1) {
					e1.printStackTrace();
					// Nothing was saved: the game stays on screen.
					return;
				}

				//Retour au Menu
				root.getChildren().clear();
				// The screen is left only after the file has been written and closed.
				Main.adMenu();
			}
		});

		//Bouton Exit
		getJetonMenu().getExit().setLayoutX(fenX - 50);
		getJetonMenu().getExit().setLayoutY(fenY - 50);

		getJetonMenu().getExit().setOnAction(e -> {
			Main.closeProgram();
		});

		//Bouton Retour au Menu
		getJetonMenu().getMenuPrinc().setLayoutX(getJetonMenu().getExit().getLayoutX() - 150);
		getJetonMenu().getMenuPrinc().setLayoutY(fenY - 50);

		getJetonMenu().setSousMenus(jetonMenu.getMenuJB(), Color.SADDLEBROWN, 20, 20 ,0.4f);
		getJetonMenu().setSousMenus(jetonMenu.getMenuJN(), Color.PAPAYAWHIP, 20, 20 ,0.4f);
		getJetonMenu().setSousMenus(jetonMenu.getMenu3D(), Color.AQUA, 20, 20, 0.4f);

	}

	public void rootLeTout() {
		getRoot().getChildren().addAll(plateau.getGrille());

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				getRoot().getChildren().addAll(plateau.getCasesIJ(i, j));
			}
		}
		// Grouping the 16 piece buttons lets only one be selected at a time.
		ToggleGroup groupeBouton = new ToggleGroup();

		for (int i = 0; i < 16; i++) {
			jetonMenu.getTableauBouton(i).setToggleGroup(groupeBouton);
		}

		jetonMenu.getMenuPrinc().setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent e) {
				root.getChildren().clear();
				Main.adMenu();
				
			}
			
		});
		
		// Nodes are drawn in the order they are added, so the menu lies above the board; the
		// constructor later puts the click rectangle and grid cells on top of all of these.
		getRoot().getChildren().addAll(jetonMenu.getPause(), jetonMenu.getRestart(), jetonMenu.getStopSave(),
				jetonMenu.getExit(), jetonMenu.getMenuPrinc());
		getRoot().getChildren().addAll(jetonMenu.getMenuJB(), jetonMenu.getMenuJN());
		for (int i = 0; i < 16; i++) {
			getRoot().getChildren().addAll(jetonMenu.getTableauBouton(i));
			getRoot().getChildren().addAll(jetonMenu.getTableauImageView(i));
		}
		getRoot().getChildren().addAll(jetonMenu.getMenu3D(), jetonMenu.getIm3D());
		for (int i = 0; i < 6; i++) {
			getRoot().getChildren().addAll(jetonMenu.getMsgBox(i));
		}	
	}

	public void placerJeton(Jeton j) {
		// Copies the four traits of the chosen piece into the cell and marks it placed; jetonTmp
		// must be non-null, which the click handler checks.
		Image im = new Image(jetonTmp.getIm());

		j.setCouleur(jetonTmp.getCouleur());
		j.setTaille(jetonTmp.getTaille());
		j.setPleine(jetonTmp.getPleine());
		j.setForme(jetonTmp.getForme());
		j.setInit(true);
		j.putThisImage(im);
		j.setOpacity(1);
		
		// Finds the chosen piece's index by reference among the menu pieces; that index also picks
		// the button to disable, so the piece can't be chosen again.
		int i = 0;
		while(JetonMenu.tableauDeJeton[i] != jetonTmp && i < 16) {
			i++;
		}
		jetonMenu.getTableauBouton(i).setOpacity(0.3);
		jetonMenu.getTableauBouton(i).setDisable(true);
		jetonMenu.getTableauBouton(i).setSelected(false);	
	}

	public void switchCompteurFen() {
		switch (compteur) {
		case 1:
			compteur = 2;
			break;
		case 3:
			compteur = 0;
			break;
		default:
			break;
		}
	}

	public boolean victoireVerif() {
		// victoire lignes
		int i = 0;
		while (i < 4 && !victory) {
			// The first index is held at i while the second runs from 0 to 3; the next loop swaps
			// them, so together they cover all eight straight lines.
			if (ligneGagnante(getGrilleJetonsPlacesIJ(i, 0), getGrilleJetonsPlacesIJ(i, 1),
					getGrilleJetonsPlacesIJ(i, 2), getGrilleJetonsPlacesIJ(i, 3)) == true) {
				System.out.println(i);
				victory = true;
			}
			i++;
		}

		// victoire colonnes
		i = 0;
		while (i < 4 && !victory) {
			if (ligneGagnante(getGrilleJetonsPlacesIJ(0, i), getGrilleJetonsPlacesIJ(1, i),
					getGrilleJetonsPlacesIJ(2, i), getGrilleJetonsPlacesIJ(3, i)) == true) {
				victory = true;
			}
			i++;
		}

		// victoire diago
		if (!victory && (ligneGagnante(getGrilleJetonsPlacesIJ(0, 0), getGrilleJetonsPlacesIJ(1, 1),
				getGrilleJetonsPlacesIJ(2, 2), getGrilleJetonsPlacesIJ(3, 3)) == true)) {
			victory = true;
		}

		// victoire diago inversé
		if (!victory && (ligneGagnante(getGrilleJetonsPlacesIJ(3, 0), getGrilleJetonsPlacesIJ(2, 1),
				getGrilleJetonsPlacesIJ(1, 2), getGrilleJetonsPlacesIJ(0, 3)) == true)) {
			victory = true;
		}

		// A win disables every menu button and shows message 4; otherwise the phase advances and
		// its message is shown.
		if (victory == true) {
			for (int h = 0; h < 16; h++) {
				jetonMenu.getTableauBouton(h).setOpacity(0.3);
				jetonMenu.getTableauBouton(h).setDisable(true);
				jetonMenu.getTableauBouton(h).setSelected(false);
			}
			jetonMenu.affichageMessageBox(4, fenY);
		} else {
			switchCompteurFen();
			jetonMenu.affichageMessageBox(compteur, fenY);
		}

		return victory;
	}

	public void setLigneGagnante(Jeton j, Jeton k, Jeton l, Jeton m) {
		j.setJetonVictoire(true);
		k.setJetonVictoire(true);
		l.setJetonVictoire(true);
		m.setJetonVictoire(true);
	}

	/**
	 * A line wins when all four cells hold pieces and at least one of colour, size, fullness or
	 * shape is the same on all four, all true or all false. Traits are tried in that order, and
	 * the first match marks the line.
	 */
	public boolean ligneGagnante(Jeton j, Jeton k, Jeton l, Jeton m) {
			if (j.getInit() && k.getInit() && l.getInit() && m.getInit()) {
				if((j.getCouleur() && k.getCouleur() && l.getCouleur() && m.getCouleur()) || (!j.getCouleur() && !k.getCouleur() && !l.getCouleur() && !m.getCouleur())) {
					setLigneGagnante(j, k, l, m);
					surbrillance();
					return true;
				} else if ((j.getTaille() && k.getTaille() && l.getTaille() && m.getTaille()) || (!j.getTaille() && !k.getTaille() && !l.getTaille() && !m.getTaille())) {
					setLigneGagnante(j, k, l, m);
					surbrillance();
					return true;
				} else if ((j.getPleine() && k.getPleine() && l.getPleine() && m.getPleine()) || (!j.getPleine() && !k.getPleine() && !l.getPleine() && !m.getPleine())){
					setLigneGagnante(j, k, l, m);
					surbrillance();
					return true;
				} else if ((j.getForme() && k.getForme() && l.getForme() && m.getForme()) || (!j.getForme() && !k.getForme() && !l.getForme() && !m.getForme())){
					setLigneGagnante(j, k, l, m);
					surbrillance();
					return true;
				}
			}
		return false;				 
	}

	/**
	 * Dims every placed piece not marked as part of a winning line to 0.3, leaving the winners at
	 * full opacity.
	 */
	public void surbrillance() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				if (getGrilleJetonsPlacesIJ(i, j).getInit() && !getGrilleJetonsPlacesIJ(i, j).getJetonVictoire()) {
					getGrilleJetonsPlacesIJ(i, j).setOpacity(0.30);
				}
			}
		}
	}

	/**
	 * The first character sets compteur and shows its message. Each following four characters name
	 * one cell's piece in save order, and a 0000 chunk is skipped but still advances the cell
	 * count. Read failures are printed and leave the grid as loaded so far.
	 */
	public void chargementPartie() {
		InputStreamReader characterStream = null;
		try {
			FileInputStream byteStream = new FileInputStream("saveFile.txt");
			characterStream = new InputStreamReader(byteStream, "UTF8");
			int character;
			
			// i is the position in the current chunk, 0 only for the leading digit and then
			// cycling 1 to 4; j numbers cells from 1 to 16 in save order.
			int i = 0;
			int j = 1;

			String temp = "";

			while ((character = characterStream.read()) != -1) {

				if(i == 0) {
					compteur = Character.getNumericValue(character);
					jetonMenu.affichageMessageBox(compteur, fenY);
				} else {
					temp = temp + (char)character;

					if (i == 4) {
						if(!temp.equals("0000")) {

							int k = 0;
							// Looks the name up among the menu pieces; its index k also picks the
							// menu button to disable.
							while(!temp.equals(JetonMenu.getTableauDeJeton(k).getName())) {
								k++;
							}

							jetonTmp = JetonMenu.getTableauDeJeton(k);
							Image im = new Image(jetonTmp.getIm());
							
							getGrilleJetonsPlacesIJ(colonne(j), ligne(j)).setCouleur(jetonTmp.getCouleur());
							getGrilleJetonsPlacesIJ(colonne(j), ligne(j)).setTaille(jetonTmp.getTaille());
							getGrilleJetonsPlacesIJ(colonne(j), ligne(j)).setPleine(jetonTmp.getPleine());
							getGrilleJetonsPlacesIJ(colonne(j), ligne(j)).setForme(jetonTmp.getForme());
							getGrilleJetonsPlacesIJ(colonne(j), ligne(j)).setInit(true);
							getGrilleJetonsPlacesIJ(colonne(j), ligne(j)).putThisImage(im);


							getGrilleJetonsPlacesIJ(colonne(j), ligne(j)).setOpacity(1);

							//reset du bouton jeton selectionné pour qu'il ne soit plus dans la liste
							jetonMenu.getTableauBouton(k).setOpacity(0.3);
							jetonMenu.getTableauBouton(k).setDisable(true);
							jetonMenu.getTableauBouton(k).setSelected(false);

							//reset du jeton trié
							jetonTmp = null;
						}
						j++;
						temp = "";
					} 
				}
				// After the fourth character i wraps back to 1, so the leading digit is read only
				// once: positions run 0, 1, 2, 3, 4, 1, 2, 3, 4.
				if(i != 4) {
					i++;
				} else {
					i = 1;
				}
			}
			characterStream.close();

		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Maps cell number 1 to 16 to the first grid index, four cells per value: 4 gives (4/4)-1 = 0,
	 * 6 gives 6/4 = 1, 16 gives 3.
	 */
	public final int colonne(int x) {
		if(x%4 == 0) return ((x/4)-1);
		else return (x/4);
	}

	/**
	 * Maps cell number to the second grid index, cycling 0 to 3: 1 gives 0, 6 gives 1, 8 gives 3,
	 * matching the save loop's inner index.
	 */
	public final int ligne(int x) {
		if(x%4 == 0) return 3;
		else return ((x%4)-1);
	}
}
