/*
 * Starts the JavaFX application: shows a main menu and a mode-choice bar by swapping them in one
 * shared root Group on an 800 by 800 scene, then starts a game. Each game button builds a
 * FenetrePartie sized 1500 by 900 (two humans, a human against IA(3), or two humans with the load
 * flag true), keeps no reference to it and switches the stage to the static scene FenetrePartie
 * exposes, locking the window size. Stage, menu, root and scene are static so adMenu can bring the
 * menu back from elsewhere, which works only after start has run.
 */
package application;

import javafx.application.Application;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class Main extends Application {

	/**
	 * Set in start; adMenu and closeProgram rely on it having run.
	 */
	static Stage primaryStage;

	static VBox menu=new VBox();

	static Group root=new Group();

	static Scene scene;

	@Override
	public void start(Stage pStage) {
		// Any exception during setup is only printed, and start then returns normally.
		try {
			primaryStage = pStage;

			/*MENU MODE*/
			menu.setPadding(new Insets(300, 20, 20, 330));
			menu.setSpacing(10);

			Button boutonJouer= new Button("JOUER");
			Button boutonCharger= new Button("CHARGER");
			Button boutonOption= new Button("OPTION");
			Button boutonExit= new Button("EXIT");
			menu.getChildren().addAll(boutonJouer, boutonCharger, boutonOption, boutonExit);

			HBox choix= new HBox();
			choix.setPadding(new Insets(300, 20, 20, 250));
			choix.setSpacing(10);

			Button boutonJoueurVS=new Button("Joueur Vs Joueur");
			Button boutonCpuVS=new Button("Partie contre ordinateur");
			Button precedentChoix=new Button("Retour");
			choix.getChildren().addAll(boutonJoueurVS,boutonCpuVS,precedentChoix);

			root.getChildren().add(menu);
			scene = new Scene(root,800,800);
			// getResource looks for application.css next to this class; if it is absent it returns
			// null and toExternalForm throws, which the catch below prints.
			scene.getStylesheets().add(this.getClass().getResource("application.css").toExternalForm());
			primaryStage.setScene(scene);
			primaryStage.setTitle("Quarto");
			primaryStage.show();

			/*Centralisation des différents évènements*/

			boutonJouer.setOnAction(new EventHandler<ActionEvent>(){
				@Override
				public void handle(ActionEvent e){
					// Screens change by swapping children of the shared root; the stage's scene
					// stays the same until a game starts.
					root.getChildren().remove(menu);
					root.getChildren().add(choix);
				}
			});

			boutonExit.setOnAction((e) -> closeProgram());

			precedentChoix.setOnAction(new EventHandler<ActionEvent>(){
				@Override
				public void handle(ActionEvent e){
					root.getChildren().remove(choix);
					root.getChildren().add(menu);
				}
			});

			boutonJoueurVS.setOnAction(new EventHandler<ActionEvent>(){
				@Override
				public void handle(ActionEvent e){
					root.getChildren().remove(choix);
					int x=1500;
					int y=900;
					// The constructed object is not kept; the game scene is read back through the
					// static FenetrePartie.getScene().
					new FenetrePartie(x,y,new JoueurHumain("Joueur1"),new JoueurHumain("Joueur2"),false);
                    FenetrePartie.getScene().getStylesheets().add(this.getClass().getResource("application.css").toExternalForm());
					primaryStage.setTitle("Quarto");
                    primaryStage.setScene(FenetrePartie.getScene());
                    primaryStage.setResizable(false);
                    primaryStage.show();
				}
			});

			boutonCpuVS.setOnAction(new EventHandler<ActionEvent>(){
                @Override
                public void handle(ActionEvent e){
                    root.getChildren().remove(choix);
                    int x=1500;
                    int y=900;
                    // Same as the two-human case except the second player is IA(3), which
                    // JetonMenu lets answer each selection at once.
                    new FenetrePartie(x,y,new JoueurHumain("Joueur1"),new IA(3),false);
                    FenetrePartie.getScene().getStylesheets().add(this.getClass().getResource("application.css").toExternalForm());
                    primaryStage.setTitle("Quarto");
                    primaryStage.setScene(FenetrePartie.getScene());
                    primaryStage.setResizable(false);
                    primaryStage.show();

                }
            });

			boutonCharger.setOnAction(new EventHandler<ActionEvent>(){
				@Override
				public void handle(ActionEvent e){
					// Loading starts directly from the main menu, so menu is removed here instead
					// of the choice bar.
					root.getChildren().remove(menu);
                    int x=1500;
                    int y=900;
                    new FenetrePartie(x,y,new JoueurHumain("Joueur1"),new JoueurHumain("Joueur2"),true);
                    FenetrePartie.getScene().getStylesheets().add(this.getClass().getResource("application.css").toExternalForm());
                    primaryStage.setTitle("Quarto");
                    primaryStage.setScene(FenetrePartie.getScene());
                    primaryStage.setResizable(false);
                    primaryStage.show();

				}
			});
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores the menu screen; menu must not already be in root, which holds after any game
	 * handler, since by then both menu and choix have been removed.
	 */
	public static void adMenu(){
        primaryStage.setScene(scene);
		root.getChildren().add(menu);
	}

	public static void closeProgram(){
		primaryStage.close();
	}

	public static void main(String[] args) {
		launch(args);
	}
}
