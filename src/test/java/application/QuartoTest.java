package application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Les parties de Quarto jouées comme un utilisateur : boutons appuyés, clics envoyés aux pièces
 * et au plateau, puis messages, pièces posées et boutons relus. Main garde son menu dans des
 * champs statiques : il n'est démarré qu'une fois. Les cases sont numérotées rang * 4 + colonne.
 */
class QuartoTest {

	private static final Path SAUVEGARDE = Path.of("saveFile.txt");

	private interface Action {
		void lancer() throws Exception;
	}

	/**
	 * Lance l'action sur le fil JavaFX et attend sa fin ; une erreur y est relancée ici.
	 */
	private static void surFx(Action action) throws Exception {
		FutureTask<Void> tache = new FutureTask<>(() -> {
			action.lancer();
			return null;
		});
		Platform.runLater(tache);
		try {
			tache.get(120, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (Exception) e.getCause();
		}
	}

	@BeforeAll
	static void demarrer() throws Exception {
		Platform.startup(() -> {});
		Platform.setImplicitExit(false);
		surFx(() -> new Main().start(new Stage()));
	}

	@BeforeEach
	void versMenu() throws Exception {
		Files.deleteIfExists(SAUVEGARDE);
		surFx(() -> {
			Main.root.getChildren().setAll(Main.menu);
			Main.primaryStage.setScene(Main.scene);
			Main.primaryStage.show();
		});
	}

	/**
	 * Appuie sur le bouton de ce texte dans l'écran affiché : menu, choix du mode ou partie.
	 */
	private static void appuyer(String texte) {
		Parent ecran = Main.primaryStage.getScene() == Main.scene ? (Parent) Main.root.getChildrenUnmodifiable().get(0)
				: FenetrePartie.getRoot();
		ecran.getChildrenUnmodifiable().stream().filter(n -> n instanceof Button && ((Button) n).getText().equals(texte))
				.map(Button.class::cast).findFirst().orElseThrow().fire();
	}

	private static List<String> textesBoutons(Parent ecran) {
		return ecran.getChildrenUnmodifiable().stream().map(n -> ((Button) n).getText()).collect(Collectors.toList());
	}

	private static <T> List<T> noeuds(Class<T> type) {
		return FenetrePartie.getRoot().getChildren().stream().filter(type::isInstance).map(type::cast)
				.collect(Collectors.toList());
	}

	private static RadioButton piece(int i) {
		return noeuds(RadioButton.class).get(i);
	}

	private static Jeton caseJeu(int c) {
		return noeuds(Jeton.class).get(c);
	}

	private static ImageView apercu() {
		return noeuds(ImageView.class).stream().filter(v -> !(v instanceof Jeton) && v.getFitWidth() == 300)
				.findFirst().orElseThrow();
	}

	/**
	 * Le texte des messages visibles sous les pièces.
	 */
	private static String message() {
		return noeuds(Label.class).stream().filter(Node::isVisible).map(Label::getText).collect(Collectors.joining("|"));
	}

	private static MouseEvent clic(double x, double y) {
		return new MouseEvent(MouseEvent.MOUSE_CLICKED, x, y, x, y, MouseButton.PRIMARY, 1, false, false, false,
				false, true, false, false, true, false, true, null);
	}

	private static void choisir(int piece) {
		Event.fireEvent(piece(piece), clic(0, 0));
	}

	/**
	 * Clique au centre de la case c du plateau, de 900 pixels de côté à partir de (5, 5).
	 */
	private static void poser(int c) {
		Rectangle plateau = noeuds(Rectangle.class).stream().filter(r -> r.getFill() == Color.TRANSPARENT)
				.findFirst().orElseThrow();
		Event.fireEvent(plateau, clic(5 + 225 * (c % 4 + 0.5), 5 + 225 * (c / 4 + 0.5)));
	}

	/**
	 * Chaque paire donne une pièce choisie, puis la case où l'adversaire la pose.
	 */
	private static void jouer(int... pieceCase) {
		for (int i = 0; i < pieceCase.length; i += 2) {
			choisir(pieceCase[i]);
			poser(pieceCase[i + 1]);
		}
	}

	private static int nbPoses() {
		return (int) noeuds(Jeton.class).stream().filter(Jeton::getInit).count();
	}

	private static int indice(Jeton jeton) {
		return Arrays.asList(JetonMenu.tableauDeJeton).indexOf(jeton);
	}

	/**
	 * Joue contre l'ordinateur jusqu'à la fin : le joueur 1 choisit la première pièce libre et pose
	 * celle qu'il reçoit sur la première case libre, ou sur caseImposee à sa troisième pose si elle
	 * est libre. L'ordinateur doit poser chaque pièce sur une case libre et donner une pièce libre.
	 */
	private static void partieContreOrdinateur(int caseImposee) {
		for (int tour = 1;; tour++) {
			int choisie = 0;
			while (piece(choisie).isDisabled()) {
				choisie++;
			}
			int poses = nbPoses();
			choisir(choisie);
			assertEquals(poses + 1, nbPoses());
			assertTrue(piece(choisie).isDisabled());
			if (message().equals("Victoire du joueur 2")) {
				return;
			}
			int donnee = indice(FenetrePartie.jetonTmp);
			assertFalse(piece(donnee).isDisabled(), "pièce déjà jouée donnée au tour " + tour);
			assertTrue(apercu().getImage().getUrl().endsWith("/" + (donnee + 1) + "_3D.png"));
			assertEquals("Joueur 1 joue la piece choisie", message());

			int c = 0;
			while (caseJeu(c).getInit()) {
				c++;
			}
			if (tour == 3 && !caseJeu(caseImposee).getInit()) {
				c = caseImposee;
			}
			poser(c);
			assertEquals(JetonMenu.tableauDeJeton[donnee].getName(), caseJeu(c).getName());
			if (message().equals("Victoire du joueur 1") || nbPoses() == 16) {
				return;
			}
			assertEquals("Joueur 1 choisit une piece", message());
		}
	}

	@Test
	void demarrageAfficheLeMenu() {
		assertEquals("Quarto", Main.primaryStage.getTitle());
		assertEquals(800, Main.scene.getWidth());
		assertEquals(800, Main.scene.getHeight());
		assertEquals(List.of("JOUER", "CHARGER", "OPTION", "EXIT"), textesBoutons(Main.menu));
		assertTrue(Main.scene.getStylesheets().get(0).endsWith("application/application.css"));
	}

	@Test
	void jouerProposeLesModesEtRetour() throws Exception {
		surFx(() -> {
			appuyer("JOUER");
			assertEquals(List.of("Joueur Vs Joueur", "Partie contre ordinateur", "Retour"),
					textesBoutons((Parent) Main.root.getChildren().get(0)));
			appuyer("Retour");
			assertEquals(List.of(Main.menu), Main.root.getChildren());
		});
	}

	@Test
	void partieDeuxJoueurs() throws Exception {
		surFx(() -> {
			appuyer("JOUER");
			appuyer("Joueur Vs Joueur");
			assertEquals(FenetrePartie.getScene(), Main.primaryStage.getScene());
			assertEquals(1500, FenetrePartie.getScene().getWidth());
			assertEquals(900, FenetrePartie.getScene().getHeight());
			for (int i = 0; i < 16; i++) {
				ImageView image = (ImageView) piece(i).getGraphic();
				assertTrue(image.getImage().getUrl().endsWith("/jeton2D/" + (i + 1) + ".png"));
				assertFalse(image.getImage().isError());
			}
			assertEquals("Joueur 1 choisit une piece", message());

			poser(0);
			assertEquals(0, nbPoses());

			choisir(0);
			assertEquals("Joueur 2 joue la piece choisie", message());
			assertTrue(apercu().getImage().getUrl().endsWith("/1_3D.png"));
			poser(9);
			assertEquals("BgPc", caseJeu(9).getName());
			assertNotNull(caseJeu(9).getImage());
			assertTrue(piece(0).isDisabled());
			assertEquals(0.3, piece(0).getOpacity());
			assertEquals("Joueur 2 choisit une piece", message());

			choisir(5);
			assertEquals("Joueur 1 joue la piece choisie", message());
			poser(14);
			assertEquals(JetonMenu.tableauDeJeton[5].getName(), caseJeu(14).getName());
			assertEquals("Joueur 1 choisit une piece", message());

			choisir(6);
			poser(9);
			assertEquals("BgPc", caseJeu(9).getName());
			assertEquals(2, nbPoses());
			assertFalse(piece(6).isDisabled());
			assertEquals("Joueur 2 joue la piece choisie", message());
			poser(10);
			assertEquals(JetonMenu.tableauDeJeton[6].getName(), caseJeu(10).getName());
			assertEquals("Joueur 2 choisit une piece", message());
		});
	}

	@Test
	void victoireDuJoueurQuiPoseLaDernierePiece() throws Exception {
		surFx(() -> {
			appuyer("JOUER");
			appuyer("Joueur Vs Joueur");
			// Pièces 8 et 9 (noires) hors de la ligne, puis les blanches 0 à 3 sur le rang 0.
			jouer(8, 4, 9, 5, 0, 0, 1, 1, 2, 2);
			assertEquals("Joueur 2 choisit une piece", message());
			jouer(3, 3);
			assertEquals("Victoire du joueur 1", message());
			for (int c = 0; c < 4; c++) {
				assertEquals(1, caseJeu(c).getOpacity());
			}
			assertEquals(0.3, caseJeu(4).getOpacity());
			assertEquals(0.3, caseJeu(5).getOpacity());
			for (int i = 0; i < 16; i++) {
				assertTrue(piece(i).isDisabled());
			}
		});
	}

	@Test
	void partieContreOrdinateurEntiere() throws Exception {
		surFx(() -> {
			appuyer("JOUER");
			appuyer("Partie contre ordinateur");
			partieContreOrdinateur(0);
			assertTrue(message().startsWith("Victoire") || nbPoses() == 16);
		});
	}

	/**
	 * Après Restart, le nouvel ordinateur ne tient pour prise aucune case de la partie
	 * précédente : le joueur 1 pose sur sa dernière case dès que l'ordinateur joue par son arbre.
	 */
	@Test
	void restartVideLePlateauEtRelanceLOrdinateur() throws Exception {
		surFx(() -> {
			appuyer("JOUER");
			appuyer("Partie contre ordinateur");
			choisir(0);
			int c = caseJeu(15).getInit() ? 14 : 15;
			poser(c);
			assertEquals(2, nbPoses());

			appuyer("Restart");
			assertEquals(0, nbPoses());
			for (int i = 0; i < 16; i++) {
				assertNull(caseJeu(i).getImage());
				assertFalse(piece(i).isDisabled());
				assertEquals(1, piece(i).getOpacity());
			}
			assertNull(apercu().getImage());
			assertEquals("Joueur 1 choisit une piece", message());

			partieContreOrdinateur(c);
		});
	}

	@Test
	void stopAndSaveEcritLaPartieEtRevientAuMenu() throws Exception {
		surFx(() -> {
			appuyer("JOUER");
			appuyer("Joueur Vs Joueur");
			jouer(0, 12, 1, 1, 2, 15);
			appuyer("Stop & Save");
			assertEquals(Main.scene, Main.primaryStage.getScene());
			assertEquals(List.of(Main.menu), Main.root.getChildren());
		});
		assertEquals("2" + "000000000000BgPc" + "BpPc000000000000" + "0000000000000000" + "000000000000BgCc",
				Files.readString(SAUVEGARDE));
	}

	@Test
	void stopAndSaveSansEffetApresVictoire() throws Exception {
		surFx(() -> {
			appuyer("JOUER");
			appuyer("Joueur Vs Joueur");
			jouer(8, 4, 0, 0, 1, 1, 2, 2, 3, 3);
			assertEquals("Victoire du joueur 2", message());
			appuyer("Stop & Save");
			assertEquals(FenetrePartie.getScene(), Main.primaryStage.getScene());
		});
		assertFalse(Files.exists(SAUVEGARDE));
	}

	@Test
	void chargerOuvreLaPartieSauvee() throws Exception {
		Files.writeString(SAUVEGARDE, "3" + "0000NpCrBgPc0000" + "0000000000000000" + "00000000000000000000000000000000");
		surFx(() -> {
			appuyer("CHARGER");
			assertEquals(FenetrePartie.getScene(), Main.primaryStage.getScene());
			assertEquals(2, nbPoses());
			assertEquals("NpCr", caseJeu(4).getName());
			assertEquals("BgPc", caseJeu(8).getName());
			assertTrue(piece(15).isDisabled());
			assertTrue(piece(0).isDisabled());
			assertFalse(piece(1).isDisabled());
			assertEquals("Joueur 1 joue la piece choisie", message());
		});
		Files.delete(SAUVEGARDE);
		versMenu();
		surFx(() -> {
			appuyer("CHARGER");
			assertEquals(FenetrePartie.getScene(), Main.primaryStage.getScene());
			assertEquals(0, nbPoses());
			assertEquals("Joueur 1 choisit une piece", message());
		});
		// Sauvée après le choix de la première pièce : aucune pièce n'est tenue au chargement.
		versMenu();
		Files.writeString(SAUVEGARDE, "1" + "0000".repeat(16));
		surFx(() -> {
			appuyer("CHARGER");
			poser(5);
			assertEquals(0, nbPoses());
			assertEquals("Joueur 2 joue la piece choisie", message());
			choisir(3);
			poser(5);
			assertEquals(JetonMenu.tableauDeJeton[3].getName(), caseJeu(5).getName());
		});
	}

	@Test
	void menuPrincipalApresChargementPuisNouvellePartie() throws Exception {
		Files.writeString(SAUVEGARDE, "2" + "BgPc" + "0000".repeat(15));
		surFx(() -> {
			appuyer("CHARGER");
			appuyer("Menu Principal");
			assertEquals(Main.scene, Main.primaryStage.getScene());
			assertEquals(List.of(Main.menu), Main.root.getChildren());
			appuyer("JOUER");
			appuyer("Joueur Vs Joueur");
			assertEquals(FenetrePartie.getScene(), Main.primaryStage.getScene());
			assertEquals(0, nbPoses());
			assertEquals("Joueur 1 choisit une piece", message());
		});
	}

	@Test
	void exitFermeLaFenetre() throws Exception {
		surFx(() -> {
			appuyer("EXIT");
			assertFalse(Main.primaryStage.isShowing());
			Main.primaryStage.show();
			appuyer("JOUER");
			appuyer("Joueur Vs Joueur");
			appuyer("Exit");
			assertFalse(Main.primaryStage.isShowing());
		});
	}

	/**
	 * Quatre pièces posées qui partagent une seule caractéristique, vraie ou fausse, gagnent ; une
	 * ligne sans caractéristique commune, ou dont une case est vide, ne gagne pas.
	 */
	@Test
	void ligneGagnanteParCaracteristique() throws Exception {
		surFx(() -> {
			FenetrePartie partie = new FenetrePartie(1500, 900, new JoueurHumain("Joueur1"),
					new JoueurHumain("Joueur2"), false);
			boolean[][] autres = { { true, true, true }, { false, false, false }, { true, false, false },
					{ false, true, true } };
			for (int trait = 0; trait < 4; trait++) {
				for (boolean valeur : new boolean[] { true, false }) {
					Jeton[] ligne = new Jeton[4];
					for (int k = 0; k < 4; k++) {
						List<Boolean> t = new ArrayList<>(List.of(autres[k][0], autres[k][1], autres[k][2]));
						t.add(trait, valeur);
						ligne[k] = new Jeton(t.get(0), t.get(1), t.get(2), t.get(3));
					}
					assertTrue(partie.ligneGagnante(ligne[0], ligne[1], ligne[2], ligne[3]), trait + " " + valeur);
				}
			}
			assertFalse(partie.ligneGagnante(new Jeton(true, true, true, true), new Jeton(false, false, false, false),
					new Jeton(true, false, true, false), new Jeton(false, true, false, true)));
			assertFalse(partie.ligneGagnante(new Jeton(false, false, false, false), new Jeton(false, false, false, false),
					new Jeton(false, false, false, false), new Jeton()));
		});
	}

	/**
	 * Une ligne du plateau gagne dans chaque sens : colonne, rang et les deux diagonales.
	 */
	@Test
	void victoireDansChaqueDirection() throws Exception {
		int[][] lignes = { { 2, 6, 10, 14 }, { 4, 5, 6, 7 }, { 0, 5, 10, 15 }, { 3, 6, 9, 12 } };
		for (int[] ligne : lignes) {
			surFx(() -> {
				FenetrePartie partie = new FenetrePartie(1500, 900, new JoueurHumain("Joueur1"),
						new JoueurHumain("Joueur2"), false);
				for (int c : ligne) {
					Jeton jeton = partie.getGrilleJetonsPlacesIJ(c % 4, c / 4);
					jeton.setTaille(true);
					jeton.setInit(true);
				}
				assertTrue(partie.victoireVerif(), Arrays.toString(ligne));
				for (int c : ligne) {
					assertTrue(partie.getGrilleJetonsPlacesIJ(c % 4, c / 4).getJetonVictoire());
				}
			});
		}
	}

	/**
	 * Vrai si la pièce, posée sur une des cases vides, complète une ligne de quatre pièces qui
	 * partagent une lettre de leur nom, donc une caractéristique.
	 */
	private static boolean gagnePoseeQuelquePart(Jeton[][] grille, Jeton piece) {
		for (int c = 0; c < 16; c++) {
			if (grille[c / 4][c % 4] == null) {
				grille[c / 4][c % 4] = piece;
				for (int k = 0; k < 10; k++) {
					for (int trait = 0; trait < 4; trait++) {
						Set<Character> valeurs = new HashSet<>();
						for (int i = 0; i < 4; i++) {
							Jeton j = k < 4 ? grille[k][i] : k < 8 ? grille[i][k - 4] : grille[i][k == 8 ? i : 3 - i];
							valeurs.add(j == null ? '-' : j.getName().charAt(trait));
						}
						if (valeurs.size() == 1 && !valeurs.contains('-')) {
							grille[c / 4][c % 4] = null;
							return true;
						}
					}
				}
				grille[c / 4][c % 4] = null;
			}
		}
		return false;
	}

	/**
	 * Une partie contre IA(3) par jouerTour, depuis une ouverture fixée : chaque coup de
	 * l'ordinateur est sur une case libre et donne une pièce pas encore jouée, qui ne peut pas
	 * gagner au coup suivant quand une autre pièce libre ne le pourrait pas.
	 */
	@Test
	void ordinateurJoueCasesEtPiecesLibres() {
		Jeton[] t = JetonMenu.tableauDeJeton;
		ArrayList<Coup> ouverture = new ArrayList<>(
				List.of(new Coup(-1, -1, t[15]), new Coup(3, 1, t[8]), new Coup(0, 0, t[0]), new Coup(3, 3, t[9])));
		IA ia = new IA(3, ouverture, 4);
		Jeton[][] grille = new Jeton[4][4];
		grille[3][1] = t[15];
		grille[0][0] = t[8];
		grille[3][3] = t[0];
		Jeton tenue = t[9];
		Set<Jeton> jouees = new HashSet<>(List.of(t[15], t[8], t[0], t[9]));
		for (int tour = 0; tour < 6; tour++) {
			int c = 0;
			while (grille[c / 4][c % 4] != null) {
				c++;
			}
			grille[c / 4][c % 4] = tenue;
			int p = 0;
			while (jouees.contains(t[p])) {
				p++;
			}
			jouees.add(t[p]);
			Coup coup = ia.jouerTour(new Coup(c / 4, c % 4, t[p]));
			assertNull(grille[coup.getX()][coup.getY()], "case prise au tour " + tour);
			assertTrue(jouees.add(coup.getJetonSelect()), "pièce déjà jouée au tour " + tour);
			grille[coup.getX()][coup.getY()] = t[p];
			tenue = coup.getJetonSelect();
			if (gagnePoseeQuelquePart(grille, tenue)) {
				for (Jeton libre : t) {
					assertTrue(jouees.contains(libre) || gagnePoseeQuelquePart(grille, libre),
							"pièce gagnante donnée au tour " + tour);
				}
			}
		}
	}
}
