/*
 * Abstract player: getType separates human (true, as JetonMenu reads it) from automated, and
 * jouerTour and premierTour return moves as Coup objects.
 */
package application;

public abstract class Joueur {

    private FenetrePartie partie;

    public FenetrePartie getPartie() {
        return partie;
    }

    public void setPartie(FenetrePartie f) { this.partie=f; }

    public abstract boolean getType();

    public abstract Coup jouerTour(Coup c);

    public abstract Coup premierTour();

}
