package application;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * Classe Jeton représente l'un des 16 jetons du jeu. Elle dispose de ses
 * caractéristiques, de son image ainsi que de booléens pour l'initialisation du
 * jeton et l'appartenance au jeton gagnant.
 */
public class Jeton extends ImageView
{

    private String name;
    /**
     * The traits are plain booleans. IA.caracCommun compares them for equality, so true and false
     * can both be the shared trait of a line.
     */
    private boolean couleur, taille, pleine, forme;
    private boolean initialise;
    private boolean jetonVictoire;
    private String im2D = "";

    /**
     * Premier constructeur, jeton non initialisé. < N p C r >
     */
    public Jeton()
    {
        this.couleur = false;
        this.pleine = false;
        this.taille = false;
        this.forme = false;
        // name always holds four letters, one per trait: couleur B/N, taille g/p, pleine P/C,
        // forme c/r. This default matches the all-false traits set above.
        this.name = "NpCr";
        // jetonVictoire is not set here and keeps the field default, false.
        this.initialise = false;
    }

    /**
     * Second constructeur, jeton initialisé.
     * 
     * @param c Booléen de la couleur (vrai = blanc et faux = noir).
     * @param t Booléen de la taille (vrai = grand et faux = petit).
     * @param p Booléen de la caractéristique pleine (vrai = plein et faux = vide).
     * @param f Booléen de la forme (vrai = carré et faux = rond)
     */
    public Jeton(boolean c, boolean t, boolean p, boolean f)
    {
        this.initialise = true;
        this.couleur = c;
        this.taille = t;
        this.pleine = p;
        this.forme = f;
        this.jetonVictoire = false;

        // Letters are appended in trait order, so Jeton(true, false, true, false) gives "BpPr".
        if (c)
            this.name = "B";
        else
            this.name = "N";
        if (t)
            this.name += "g";
        else
            this.name += "p";
        if (p)
            this.name += "P";
        else
            this.name += "C";
        if (f)
            this.name += "c";
        else
            this.name += "r";
    }

    /**
     * Getteurs.
     * 
     * @return Booléen.
     */
    public boolean getCouleur()
    {
        return this.couleur;
    }

    public boolean getTaille()
    {
        return this.taille;
    }

    public boolean getPleine()
    {
        return this.pleine;
    }

    public boolean getForme()
    {
        return this.forme;
    }

    /**
     * Getteur.
     * 
     * @return Le nom du jeton.
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Getteur.
     * 
     * @return initialise Booléen (vrai = jeton initialisé et faux = jeton non
     *         initialisé).
     */
    public boolean getInit()
    {
        return this.initialise;
    }

    /**
     * Getteur.
     * 
     * @return Le lien de l'image de ce jeton.
     */
    public String getIm()
    {
        return this.im2D;
    }

    /**
     * Getteur.
     * 
     * @return jetonVictoire Booléen (vrai = jeton gagnant et faux = jeton non
     *         gagnant).
     */
    public boolean getJetonVictoire()
    {
        return jetonVictoire;
    }

    /**
     * Setteur sur le lien de l'image d'un jeton.
     * 
     * @param l Chaine de caractère correspondant au lien de l'image de ce jeton.
     */
    public void setIm(String l)
    {
        this.im2D = l;
    }

    /**
     * Setteur sur l'initialisation d'un jeton.
     * 
     * @param b Booléen (vrai = jeton initialisé et faux = jeton non initialisé).
     */
    public void setInit(boolean b)
    {
        this.initialise = b;
    }

    /**
     * Setteur sur la couleur d'un jeton.
     * 
     * @param b Booléen de la couleur (vrai = blanc et faux = noir).
     */
    public void setCouleur(boolean b)
    {
        this.couleur = b;
        if (b)
        {
            // Each setter rewrites only its own letter and keeps the others. This relies on name
            // holding exactly four characters.
            this.name = "B" + this.name.substring(1);
        }
        else
        {
            this.name = "N" + this.name.substring(1);
        }
    }

    /**
     * Setteur sur la taille d'un jeton.
     * 
     * @param b Booléen de la taille (vrai = grand et faux = petit).
     */
    public void setTaille(boolean b)
    {
        this.taille = b;
        if (b)
        {
            this.name = this.name.substring(0, 1) + "g" + this.name.substring(2);
        }
        else
        {
            this.name = this.name.substring(0, 1) + "p" + this.name.substring(2);
        }
    }

    /**
     * Setteur sur la caractéristique pleine d'un jeton.
     * 
     * @param b Booléen de la caractéristique pleine (vrai = plein et faux = vide).
     */
    public void setPleine(boolean b)
    {
        this.pleine = b;
        if (b)
        {
            this.name = this.name.substring(0, 2) + "P" + this.name.substring(3);
        }
        else
        {
            this.name = this.name.substring(0, 2) + "C" + this.name.substring(3);
        }
    }

    /**
     * Setteur sur la forme d'un jeton.
     * 
     * @param b Booléen de la forme (vrai = carré et faux = rond).
     */
    public void setForme(boolean b)
    {
        this.forme = b;
        if (b)
        {
            // The forme letter is last, so anything after index 3 is dropped.
            this.name = this.name.substring(0, 3) + "c";
        }
        else
        {
            this.name = this.name.substring(0, 3) + "r";
        }
    }

    /**
     * Setteur sur le jeton gagnant.
     * 
     * @param b Booléen (vrai = jeton gagnant et faux = jeton non gagnant).
     */
    public void setJetonVictoire(boolean b)
    {
        this.jetonVictoire = b;
    }

    /**
     * Cette méthode permet de mettre une image sur ce jeton.
     * 
     * @param i Image du jeton.
     */
    public void putThisImage(Image i)
    {
        this.setImage(i);
    }

    /**
     * Cette méthode enlève l'image du jeton et le marque comme non initialisé et
     * non gagnant.
     */
    public void removeImage()
    {
        // Only the image and the two flags are reset. The traits and name stay as they were, so
        // the same object can be shown again.
        this.setImage(null);
        this.setInit(false);
        this.setJetonVictoire(false);
    }
}
