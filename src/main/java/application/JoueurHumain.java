/*
 * Human player: getType returns true, so JetonMenu never asks it for a reply; jouerTour returns
 * null and premierTour wraps the held token at (-1,-1).
 */
package application;

public class JoueurHumain extends Joueur {

    public final String nom;


    public JoueurHumain(String nom) {
        this.nom = nom;
    }

    public boolean getType(){
        return true;
    }

    @Override
    public Coup jouerTour(Coup c) {
        return null;
    }

    public Coup premierTour(){
        return new Coup(-1,-1, FenetrePartie.jetonTmp);
    }
}
