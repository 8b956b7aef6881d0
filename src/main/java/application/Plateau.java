/*
 * Holds a game board: one rectangle for the grid and a 4 by 4 array of circle cells, read and set
 * by row and column. Cells are null until setCasesIJ fills them, and indices outside 0 to 3 throw.
 */
package application;

import javafx.scene.control.Label;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;

public class Plateau{

    private Rectangle grille;

    private Circle[][] cases;

    public Rectangle getGrille() {
        return grille;
    }

    public Circle getCasesIJ(int i, int j) {
        return cases[i][j];
    }

    /**
     * Creates a new Rectangle, so one already placed in a scene is not changed by this call.
     */
    public void setGrille(float x, float y, float width, float height) {
        grille=new Rectangle(x,y,width,height);
    }

    public void setCasesIJ (int x, int y,Circle c){
        cases[x][y]=c;
    }

    public Plateau(Rectangle g,Rectangle s,Label v) {
        this.grille=g;
        this.cases=new Circle[4][4];
    }

}
