package application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Classe IA qui hérite de la classe Joueur. Cette IA va jouer en fonction de
 * l'historique des coups et du nombre de tours, selon un algorithme.
 */

public class IA extends Joueur
{

    private int difficulte;
    private Arbre arbre;
    private int nbTour;
    private ArrayList<Coup> historique;

    /**
     * Constructeur
     * 
     * @param difficulte Niveau de difficulte de l'IA.
     */
    public IA(int difficulte)
    {
        this.difficulte = difficulte;
        arbre = null;
        nbTour = 0;
        historique = new ArrayList<Coup>();
    }

    /**
     * Constructeur
     * 
     * @param difficulte Niveau de difficulte de l'IA.
     * @param historique Historique des coups déjà joués.
     * @param nbTour     Numero du tour courant.
     */
    public IA(int difficulte, ArrayList<Coup> historique, int nbTour)
    {

        this.difficulte = difficulte;
        this.historique = historique;
        this.nbTour = nbTour;
        this.arbre = null;
        // The tree is built at once from the given history. The first constructor leaves it null
        // until jouerTour builds it.
        this.initialiserArbre();
    }

    /**
     * Accesseur sur le niveau de difficulte.
     * 
     * @return Le niveau de difficulte.
     */
    public int getDifficulte()
    {
        return difficulte;
    }

    /**
     * Accesseur sur l'arbre.
     * 
     * @return L'arbre.
     */
    public Arbre getArbre()
    {
        return arbre;
    }

    /**
     * Accesseur sur le numero du tour.
     * 
     * @return Le numero du tour.
     */
    public int getNbTour()
    {
        return nbTour;
    }

    /**
     * Voici la methode getType qui permet d'assigner un type à un joueur. Ce type
     * va nous servir à indiquer si l'on joue contre une vraie personne ou une IA.
     * Dans la classe IA, cette methode renvoie 'faux' : la personne a pour type
     * 'vrai' et son adversaire l'IA dispose d'un type 'faux'.
     * 
     */
    @Override
    public boolean getType()
    {
        return false;
    }

    /**
     * Voici la methode initialiserArbre qui permet de générer un arbre initial
     * qui contient quelques coups à jouer.
     */
    private void initialiserArbre()
    {
        arbre = new Arbre();
        // Each pass grows the tree one more level below its non-winning nodes, so difficulte sets
        // the search depth. With 0, the root gets no children.
        for (int i = 0; i < difficulte; i++)
        {
            creerNouvGen(arbre, historique);
        }
    }

    /**
     * Voici la methode creerNouvGen permet de créer une nouvelle génération d'un
     * arbre étant donné, un arbre de départ et une liste de coup.
     * 
     * @param noeud un noeud de l'arbre.
     * @param acc   une liste de coup.
     */
    private void creerNouvGen(Arbre noeud, ArrayList<Coup> acc)
    {

        if (noeud.coupGagnant())
        {
            return;
        }
        else if (!noeud.getFils().isEmpty())
        {
            ArrayList<Coup> prochainsCoups = new ArrayList<Coup>();
            for (int i = 0; i < acc.size(); i++)
            {
                prochainsCoups.add(acc.get(i));
            }
            if (noeud.getCoup() != null)
            {
                prochainsCoups.add(noeud.getCoup());
            }
            for (Arbre fils : noeud.getFils())
            {
                // A winning child is left as a leaf.
                if (!fils.coupGagnant())
                {
                    creerNouvGen(fils, prochainsCoups);
                }
            }

        }

        else
        {
            // As in the branch above, the leaf's own move counts as played for its children.
            ArrayList<Coup> coupsJoues = new ArrayList<Coup>(acc);
            if (noeud.getCoup() != null)
            {
                coupsJoues.add(noeud.getCoup());
            }
            for (Coup coup : coupPossible(coupsJoues))
            {
                noeud.ajouterFils(new Arbre(coup));
                // A leaf with at least one immediately winning move is marked, and the check above
                // then stops later calls from growing it.
                if (victoireFuture(coupsJoues, coup))
                {
                    noeud.estGagnant();
                }
            }
        }
    }

    /**
     * Voici la methode dejaPris qui retourne un booleen qui permet de savoir si
     * la position coordonnées x et y de la grille est déjà utilisé dans une liste
     * d'historique de coup.
     * 
     * @param coupsPrecedents Liste d'historique de coup.
     * @param x               Coordonnee x.
     * @param y               Coordonnee y.
     * @return Un booleen qui permet de savoir si la position coordonnées x et y de
     *         la grille est déjà utilisé dans une liste d'historique de coup.
     */
    public static boolean dejaPris(ArrayList<Coup> coupsPrecedents, int x, int y)
    {
        for (Coup coup : coupsPrecedents)
        {
            // Null entries are skipped, as in EnsJetonDisponible.
            if (coup != null)
            {
                if (coup.getX() == x && coup.getY() == y)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Voici la methode coupPossible qui retourne une liste de coup qui correspond à
     * l'ensemble des possibilités que peuvent jouer le prochain joueur.
     * 
     * @param coupsPrecedents Liste de tous les coups qui ont été joués dans le jeu
     * @return Une liste de coup qui correspond à l'ensemble des possibilités que
     *         peuvent jouer le prochain joueur.
     */
    private static ArrayList<Coup> coupPossible(ArrayList<Coup> coupsPrecedents)
    {
        ArrayList<Coup> coups = new ArrayList<Coup>();
        for (int x = 0; x < 4; x++)
        {
            for (int y = 0; y < 4; y++)
            {
                // Every free cell is paired with every remaining token, so 10 free cells and 10
                // tokens give 100 moves. Cells run from 0 to 3, so the -1,-1 of premierTour never
                // occupies one.
                if (!dejaPris(coupsPrecedents, x, y))
                {
                    for (Jeton jeton : EnsJetonDisponible(coupsPrecedents))
                    {
                        coups.add(new Coup(x, y, jeton));
                    }
                }
            }
        }

        return coups;
    }

    /**
     * Voici la methode EnsJetonDisponible qui prend en paramètre une liste de coup
     * et retourne la liste des jetons qui n'ont encore été sélectionnés dans aucun
     * de ces coups.
     * 
     * @param coupsPrecedents liste de coup
     * @return La liste des jetons encore disponibles.
     */
    private static ArrayList<Jeton> EnsJetonDisponible(ArrayList<Coup> coupsPrecedents)
    {
        ArrayList<Jeton> tab = new ArrayList<Jeton>(Arrays.asList(JetonMenu.tableauDeJeton));
        for (Coup c : coupsPrecedents)
        {
            if (c != null)
            {
                // contains and remove use equals, which Jeton does not redefine. The history must
                // therefore carry the very instances from JetonMenu.tableauDeJeton.
                if (tab.contains(c.getJetonSelect()))
                {
                    tab.remove(c.getJetonSelect());
                }
            }
        }
        return tab;
    }

    /**
     * Voici la methode coupAlea qui retourne un coup choisi au hasard parmi les
     * coups possibles d'après l'historique.
     * 
     * @return Coup aléatoire.
     */
    private Coup coupAlea()
    {
        Random rand = new Random();
        ArrayList<Coup> coupsP = coupPossible(this.historique);
        // nextInt throws IllegalArgumentException when no move is left. This must not be reached
        // with no free cell or no remaining token.
        int nbAlea = rand.nextInt(coupsP.size());
        return coupsP.get(nbAlea);
    }

    /**
     * Voici la methode algoMinMax prend en parametre un noeud de l'arbre et un
     * booleen indiquant si c'est le tour de l'IA.
     * 
     * @param noeud  un noeud de l'arbre.
     * @param tourIA Un booleen indiquant si c'est le tour de l'IA.
     * @return La valeur calculée pour ce noeud.
     */
    private int algoMinMax(Arbre noeud, boolean tourIA)
    {
        if (noeud.getFils() == null || noeud.getFils().isEmpty())
        {
            // A leaf scores 100 or -100 if marked winning, with the sign set by tourIA. Otherwise
            // it scores 0.
            return noeud.coupGagnant() ? tourIA ? 100 : -100 : 0;
        }

        else if (noeud.getFils().get(0).getFils().isEmpty() || noeud.getFils().get(0).getFils() == null)
        {
            // The node starts from the score a leaf gets, signed by tourIA, and the child scores
            // are added to it.
            noeud.setVal(noeud.coupGagnant() ? tourIA ? 100 : -100 : 0);
            for (Arbre fils : noeud.getFils())
            {
                int tmp = algoMinMax(fils, !tourIA);
                noeud.setVal(noeud.getVal() + tmp);
            }
            return noeud.getVal();
        }

        else
        {
            // Deeper levels take the minimum of the children on the opponent's turn and the
            // maximum on the IA's turn. Each child is evaluated first with the turn flipped.
            if (!tourIA)
            {
                for (Arbre fils : noeud.getFils())
                {
                    algoMinMax(fils, true);
                }

                noeud.setVal(noeud.getFils().get(0).getVal());
                for (Arbre fils : noeud.getFils())
                {
                    int tmp = fils.getVal();
                    if (noeud.getVal() > tmp)
                    {
                        noeud.setVal(tmp);
                    }
                }
            }

            else
            {
                for (Arbre fils : noeud.getFils())
                {
                    algoMinMax(fils, false);
                }

                noeud.setVal(noeud.getFils().get(0).getVal());
                for (Arbre fils : noeud.getFils())
                {
                    int tmp = fils.getVal();
                    if (noeud.getVal() < tmp)
                    {
                        noeud.setVal(tmp);
                    }
                }
            }

            return noeud.getVal();
        }
    }

    /**
     * Voici la methode meilleurCoup qui retourne le meilleur coup pour l'IA.
     * 
     * @return Le meilleur coup pour l'IA.
     */
    private Coup meilleurCoup()
    {
        // Requires the root to have at least one child.
        Arbre tmp = arbre.getFils().get(0);
        // Prints the root value, then each child's value, to standard output. This does not affect
        // the choice.
        System.out.println(arbre.getVal());
        for (Arbre noeud : arbre.getFils())
        {
            System.out.println(noeud.getVal());
        }
        for (Arbre noeud : arbre.getFils())
        {
            // A move that wins at once is returned without looking at scores. Otherwise the
            // highest value is kept, and ties keep the earliest child.
            if (victoireFuture(this.historique, noeud.getCoup()))
            {
                return noeud.getCoup();
            }
            if (noeud.getVal() > tmp.getVal())
            {
                tmp = noeud;
            }
        }

        return tmp.getCoup();
    }

    /**
     * Voici la methode victoireFuture renvoie un booleen qui permet de savoir si
     * le coup donné, joué après la liste de coups, conduit à une victoire.
     * 
     * @param coupPrec Liste de coup.
     * @param coup     Coup
     * @return Un booleen qui permet de savoir si le coup donné conduit à une
     *         victoire.
     */
    private static boolean victoireFuture(ArrayList<Coup> coupPrec, Coup coup)
    {
        Jeton[][] grille = new Jeton[4][4];
        // Requires a non-empty list whose first entry is not null.
        Jeton pieceTmp = coupPrec.get(0).getJetonSelect();
        // Each entry's token is laid by the entry after it, because a token is picked for the
        // other player before that player places it. Entry 0 only supplies a token; its
        // coordinates are never read. With [A(-1,-1,j1), B(2,3,j2)], j1 lands on (2,3) and the
        // tested coup is then laid with j2.
        for (int i = 1; i < coupPrec.size(); i++)
        {
            grille[coupPrec.get(i).getX()][coupPrec.get(i).getY()] = pieceTmp;
            pieceTmp = coupPrec.get(i).getJetonSelect();
        }
        // The coup under test is laid with the token handed over by the last history entry. Its
        // own token never reaches the grid.
        grille[coup.getX()][coup.getY()] = pieceTmp;

        // Checks the four rows, the four columns and both diagonals.
        for (int x = 0; x < 4; x++)
        {
            if (caracCommun(grille[x]))
            {
                return true;
            }
        }
        for (int y = 0; y < 4; y++)
        {
            if (caracCommun(new Jeton[] { grille[0][y], grille[1][y], grille[2][y], grille[3][y] }))
            {
                return true;
            }
        }
        if (caracCommun(new Jeton[] { grille[0][0], grille[1][1], grille[2][2], grille[3][3] }))
        {
            return true;
        }
        if (caracCommun(new Jeton[] { grille[0][3], grille[1][2], grille[2][1], grille[3][0] }))
        {
            return true;
        }
        return false;
    }

    /**
     * Voici la methode caracCommun qui prend en paramètre un tableau de jeton et
     * renvoie un booleen qui permet de savoir si les quatre jetons ont
     * obligatoirement un caractéristique en commun.
     * 
     * @param tab Tableau de Jeton
     * @return Un booleen qui permet de savoir si les quatre jetons ont
     *         obligatoirement un caractéristique en commun.
     */
    private static boolean caracCommun(Jeton[] tab)
    {

        boolean test = true;
        for (int i = 0; i < 4; i++)
        {
            // Any empty cell means the line is incomplete and cannot win.
            if (tab[i] == null)
            {
                return false;
            }
        }

        // The four traits are tested in turn. The line wins as soon as all four tokens agree on
        // one trait, whether the shared value is true or false.
        for (int i = 0; i < 3; i++)
        {
            if (tab[i].getForme() != tab[i + 1].getForme())
            {
                test = false;
            }
        }
        if (test)
        {
            return test;
        }
        else
        {
            test = true;
        }

        for (int i = 0; i < 3; i++)
        {
            if (tab[i].getCouleur() != tab[i + 1].getCouleur())
            {
                test = false;
            }
        }
        if (test)
        {
            return test;
        }
        else
        {
            test = true;
        }

        for (int i = 0; i < 3; i++)
        {
            if (tab[i].getTaille() != tab[i + 1].getTaille())
            {
                test = false;
            }
        }
        if (test)
        {
            return test;
        }
        else
        {
            test = true;
        }

        for (int i = 0; i < 3; i++)
        {
            if (tab[i].getPleine() != tab[i + 1].getPleine())
            {
                test = false;
            }
        }
        if (test)
        {
            return test;
        }
        else
        {
            return false;
        }
    }

    /**
     * Voici la methode jouerTour qui prend en paramètre le coup que l'adversaire a
     * joué.
     * 
     * @param c Coup que l'adversaire a joué.
     * @return Le coup joué par l'IA.
     */
    @Override
    public Coup jouerTour(Coup c)
    {
        Coup tmp;
        // This is checked before any increment. Starting from 0, only the calls that see 0, 2,
        // ..., 14 play, so at most eight moves are returned before null.
        if (this.nbTour >= 16)
        {
            return null;
        }
        this.nbTour++;

        // The opponent's move is recorded first, so the random pick and the tree both treat it as
        // taken.
        this.historique.add(c);

        if (this.nbTour < 4)
        {
            tmp = this.coupAlea();
        }

        else
        {
            // nbTour rises by two per call. It is odd at this test when counting started at 0, and
            // even when an even value was given to the constructor. Testing both 4 and 5 builds
            // the tree on the first call after the random phase in either case. From 0, calls see
            // 1 and 3 (random), then 5 (build), then 7, 9 and so on.
            if (this.nbTour == 5 || this.nbTour == 4)
            {
                initialiserArbre();
            }
            else
            {
                // From here the tree is not rebuilt. The root becomes what Arbre.getFils gives for
                // the opponent's move, and one more generation is grown below it. That move ends
                // the history and is the root's own, which creerNouvGen adds, so it is left out.
                this.arbre = Arbre.getFils(this.arbre, c);
                creerNouvGen(this.arbre,
                        new ArrayList<Coup>(this.historique.subList(0, this.historique.size() - 1)));
            }
            algoMinMax(this.arbre, true);
            tmp = meilleurCoup();
            // The root also follows the chosen move, and a generation is grown so the next call
            // has depth to evaluate.
            this.arbre = Arbre.getFils(this.arbre, tmp);
            creerNouvGen(this.arbre, this.historique);
        }

        this.historique.add(tmp);
        this.nbTour++;
        return tmp;
    }

    /**
     * Voici la methode premierTour qui génère le premier coup du tour.
     * 
     * @return Le premier coup du tour.
     */
    @Override
    public Coup premierTour()
    {
        Random rand = new Random();
        // Only a token is drawn. Coordinates -1,-1 mark that nothing is placed. The array must not
        // be empty, or nextInt throws.
        int nbAlea = rand.nextInt(JetonMenu.tableauDeJeton.length);
        Coup coup = new Coup(-1, -1, JetonMenu.tableauDeJeton[nbAlea]);
        // Recorded like the moves of jouerTour, so the token handed over is no longer available
        // and its placement by the opponent lands in the history's grid.
        this.historique.add(coup);
        return coup;
    }

}
