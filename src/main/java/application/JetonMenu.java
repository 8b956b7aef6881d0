/*
 * Builds and drives the token-selection side panel of a Quarto game window: sixteen radio buttons
 * showing 2D token images, a 3D preview of the last clicked token, six status labels and five
 * control buttons. The sixteen Jeton objects live in one static array shared by every instance,
 * and a button, its image file and its Jeton all share the same index. Setup runs
 * setImagesBoutonsJetons, then positionnerBoutonJetons, then setJetonMenu3D, which attaches the
 * click handlers. Each click runs jetonSelect, which reads and writes FenetrePartie's static turn
 * state (compteur, jetonTmp, coupTmp, nbTour) and, when the second player is not human, lets it
 * answer at once.
 */
package application;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;

public class JetonMenu {


    private static int compteurEvent;

    private Rectangle menuJB;

    private Rectangle menuJN;

    private Rectangle menu3D;

    private ImageView im3D;

    /**
     * Built once when the class loads and shared by every JetonMenu; entry i pairs with image file
     * i+1 and with button i.
     */
    public static final Jeton[] tableauDeJeton=initTabJeton();

    /**
     * Sized 16 by the constructor but holding nulls until setImagesBoutonsJetons fills it; entries
     * whose token is not white are later swapped for new buttons by positionnerBoutonJetons.
     */
    private RadioButton[] tableauBouton;

    /**
     * Stays null until setImagesBoutonsJetons creates it, so calling getTableauImage before then
     * throws a NullPointerException.
     */
    private Image[] tableauImage;

    private ImageView[] tableauImageView;

    /**
     * Indices 0 to 3 match the turn states shown by affichageMessageBox; 4 and 5 are the two
     * victory messages.
     */
    private Label[] msgBox;

    private Button pause;

    private Button restart;

    private Button stopSave;

    private Button exit;

    private Button menuPrinc;

    /**
     * Both start at -1 and are copied into the Coup that jetonSelect builds when a token is
     * chosen.
     */
    private int coordX;

    private int coordY;

    private FenetrePartie partie;

    public Rectangle getMenuJB() {
        return menuJB;
    }

    public Rectangle getMenuJN() { return menuJN; }

    public Rectangle getMenu3D() {
        return menu3D;
    }

    public ImageView getIm3D() {
        return im3D;
    }

    public int getCoordX() {
        return coordX;
    }

    public int getCoordY() {
        return coordY;
    }

    public FenetrePartie getPartie() {
        return partie;
    }

    public Button getPause() {
        return pause;
    }

    public Button getRestart() {
        return restart;
    }

    public Button getStopSave() {
        return stopSave;
    }

    public Button getExit() {
        return exit;
    }

    public Button getMenuPrinc() {
        return menuPrinc;
    }

    public static Jeton getTableauDeJeton(int i){
        return tableauDeJeton[i];
    }

    public RadioButton getTableauBouton(int i) {
        return tableauBouton[i];
    }

    public Image getTableauImage(int i){
        return tableauImage[i];
    }

    public ImageView getTableauImageView(int i){ return tableauImageView[i]; }

    public Label getMsgBox(int i) {
        return msgBox[i];
    }

    public void setX(int x) { coordX=x; }

    public void setY(int y) { coordY=y; }

    public void setPartie(FenetrePartie partie) {
        this.partie=partie;
    }

    /**
     * Creates a new Rectangle instead of resizing the old one, so a rectangle already placed in a
     * scene keeps its old bounds until the caller swaps it there.
     */
    public void setMenuJB(float x, float y, float width, float height) {
        menuJB = new Rectangle(x,y,width,height);
    }

    public void setMenuJN(float x, float y, float width, float height) {
        menuJN = new Rectangle(x,y,width,height);
    }

    public void setMenu3D(float x, float y, float width, float height) {
        menu3D = new Rectangle(x,y,width,height);
    }

    public void setIm3D(ImageView im) {
        im3D=im;
    }

    /**
     * Clears only the image; the ImageView keeps its size and layout, so a later setImage shows at
     * the same place.
     */
    public void removeIm3D(){im3D.setImage(null);}

    /**
     * Writes into the static array, so the change is seen by every JetonMenu and by jetonSelect.
     */
    public void setTableauDeJeton(int i,Jeton j){
        tableauDeJeton[i]=j;
    }

    public void setTableauBouton(int i, RadioButton r) {
        tableauBouton[i]=r;
    }

    public void setTableauImage(int x,Image i){
        tableauImage[x]=i;
    }

    public void setTableauImageView(int x,ImageView i){
        tableauImageView[x]=i;
    }

    public void setMsgBox(int i, Label l) { msgBox[i]=l; }

    /**
     * Replaces the button with a new one, so handlers and scene placement on the previous button
     * are not carried over.
     */
    public void setPause(String s) {
        pause=new Button(s);
    }

    public void setRestart(String s) {
        restart=new Button(s);
    }

    public void setStopSave(String s) {
        stopSave=new Button(s);
    }

    public void setExit(String s){
        exit=new Button(s);
    }

    public void setMenuPrinc(String s) {
        menuPrinc=new Button(s);
    }

    public JetonMenu (Rectangle jb, Rectangle jn , Rectangle d, FenetrePartie f){
        this.menuJB=jb;

        this.menuJN=jn;

        this.menu3D=d;

        // The preview view exists from construction, so removeIm3D can run before setJetonMenu3D
        // sizes it.
        this.im3D=new ImageView();

        compteurEvent=0;

        this.partie=f;

        this.coordX=-1;

        this.coordY=-1;

        this.tableauBouton=new RadioButton[16];

        this.tableauImageView=new ImageView[16];

        this.msgBox=new Label[6];

        // Text order matches the compteur values 0 to 3 that affichageMessageBox uses as indices.
        this.msgBox[0]=new Label("Joueur 1 choisit une piece");
        this.msgBox[1]=new Label("Joueur 2 joue la piece choisie");
        this.msgBox[2]=new Label("Joueur 2 choisit une piece");
        this.msgBox[3]=new Label("Joueur 1 joue la piece choisie");
        this.msgBox[4]=new Label("Victoire du joueur 1");
        this.msgBox[5]=new Label("Victoire du joueur 2");

        this.pause=new Button("Pause");

        this.restart=new Button("Restart");

        this.stopSave=new Button("Stop & Save");

        this.exit=new Button("Exit");

        this.menuPrinc=new Button("Menu Principal");

    }


    /**
     * Each of the four tests below reads one bit of the index (bit 3 colour, bit 0 size, bit 2
     * shape, bit 1 fill) and sets the attribute true when that bit is 0, so all sixteen indices
     * get a different set of true attributes; attributes not set here keep the values the Jeton
     * constructor gives.
     */
    private static Jeton[] initTabJeton(){
        Jeton[] tab=new Jeton[16];
        for(int i=0;i<16;i++){
            tab[i]=new Jeton();
        }

        for(int i=0;i<16;i++){
            // The path uses i+1, so token 0 shows 1.png and token 15 shows 16.png.
            tab[i].setIm("Images/jeton2D/"+(i+1)+".png");

            /*Jeton Couleur :
             * Blanc = true
             * Noir = false */
            if(i<8){
                tab[i].setCouleur(true);
            }

            /*Jeton Taille :
             * Grand = true
             * Petit = false */
            if(i%2==0){
                tab[i].setTaille(true);
            }

            /*Jeton Forme :
             * Carré = true
             * Rond = false */
            if(i<4 || (i>=8 && i<12)){
                tab[i].setForme(true);
            }

            /*Jeton Texture :
             * Plein = true
             * Creux = false */
            if(i<2 || (i>=4 && i<6) || (i >=8 && i<10) || (i>=12 && i<14)){
                // Example: index 5 passes this test (4 ≤ 5 < 6) and the i<8 test but fails the
                // even and shape tests, so it ends white and full, with size and shape left unset.
                tab[i].setPleine(true);
            }
        }

        return tab;
    }

    /**
     * Styles any given rectangle: h and w become the corner arc height and width, and o the
     * opacity from 0 (transparent) to 1 (opaque).
     */
    public void setSousMenus(Rectangle m, Color c, int h, int w, float o){
        m.setFill(c);
        m.setArcHeight(h);
        m.setArcWidth(w);
        m.setOpacity(o);
    }

    /**
     * Must run before positionnerBoutonJetons and setJetonMenu3D, which read the buttons and image
     * views created here; calling it again replaces all sixteen buttons and drops any handlers on
     * them.
     */
    public void setImagesBoutonsJetons(){
        tableauImage=new Image[16];

        for(int i=0;i<16;i++){
            setTableauImage(i,new Image("Images/jeton2D/"+(i+1)+".png"));
            setTableauImageView(i,new ImageView(getTableauImage(i)));
            getTableauImageView(i).setFitHeight(65);
            getTableauImageView(i).setFitWidth(65);
            setTableauBouton(i, new RadioButton());
        }
    }

    /**
     * Styles the 3D panel, sizes the preview and registers one click handler per button; handlers
     * go on the buttons present at that moment, so this has to follow positionnerBoutonJetons,
     * which swaps some buttons for new ones. fenY is used as the horizontal offset.
     */
    public void setJetonMenu3D(int fenY){
        menu3D.setFill(Color.AQUA);
        menu3D.setOpacity(0.2);
        menu3D.setArcHeight(20);
        menu3D.setArcWidth(20);

        im3D.setImage(null);
        im3D.setFitHeight(150);
        im3D.setFitWidth(300);
        im3D.setLayoutX(fenY+150);
        // Vertical position is menuJB's height plus 50, so menuJB must be non-null here.
        im3D.setLayoutY(50+menuJB.getHeight());

        // Loaded once here and captured by every handler, so clicks reuse these images instead of
        // reading the files again.
        Image[] tableauImage3D=new Image[16];

        for(int i=0;i<16;i++){
            tableauImage3D[i]=new Image("Images/jeton3D/"+(i+1)+"_3D.png");
        }

        // Each handler passes its own fixed index, so button i always selects token i and shows
        // image (i+1)_3D.
        tableauBouton[0].setOnMouseClicked(event -> jetonSelect(fenY,tableauImage3D,0));
        tableauBouton[1].setOnMouseClicked(event -> jetonSelect(fenY,tableauImage3D,1));
        tableauBouton[2].setOnMouseClicked(event -> jetonSelect(fenY,tableauImage3D,2));
        tableauBouton[3].setOnMouseClicked(event -> jetonSelect(fenY,tableauImage3D,3));
        tableauBouton[4].setOnMouseClicked(event -> jetonSelect(fenY,tableauImage3D,4));
        tableauBouton[5].setOnMouseClicked(event -> jetonSelect(fenY,tableauImage3D,5));
        tableauBouton[6].setOnMouseClicked(event -> jetonSelect(fenY,tableauImage3D,6));
        tableauBouton[7].setOnMouseClicked(event -> jetonSelect(fenY,tableauImage3D,7));
        tableauBouton[8].setOnMouseClicked(event -> jetonSelect(fenY,tableauImage3D,8));
        tableauBouton[9].setOnMouseClicked(event -> jetonSelect(fenY,tableauImage3D,9));
        tableauBouton[10].setOnMouseClicked(event -> jetonSelect(fenY,tableauImage3D,10));
        tableauBouton[11].setOnMouseClicked(event -> jetonSelect(fenY,tableauImage3D,11));
        tableauBouton[12].setOnMouseClicked(event -> jetonSelect(fenY,tableauImage3D,12));
        tableauBouton[13].setOnMouseClicked(event -> jetonSelect(fenY,tableauImage3D,13));
        tableauBouton[14].setOnMouseClicked(event -> jetonSelect(fenY,tableauImage3D,14));
        tableauBouton[15].setOnMouseClicked(event -> jetonSelect(fenY,tableauImage3D,15));

    }

    /**
     * Places each button by its token's colour and shape: white square at y 20, white round at
     * 150, non-white square at 30 and non-white round at 150, the last two shifted down by twice
     * menuJB's height. x steps by 150 from 50+fenY inside each group of four, e.g. token 10
     * (non-white, square) gets x = 50+fenY+150*(10-8) = fenY+350. The getLayoutY()*i term adds
     * nothing on a fresh button, whose layoutY is 0.
     */
    public void positionnerBoutonJetons(int fenY){
        for(int i=0;i<16;i++) {
            if(tableauDeJeton[i].getCouleur()) {
                if(getTableauDeJeton(i).getForme()){
                    getTableauBouton(i).setLayoutY(20+ getTableauBouton(i).getLayoutY()*i);
                    getTableauBouton(i).setLayoutX(50+fenY+150* i);
                }else {
                    getTableauBouton(i).setLayoutY(150+ getTableauBouton(i).getLayoutY()*i);
                    getTableauBouton(i).setLayoutX(50+fenY+150*(i-4));
                }
                getTableauBouton(i).setGraphic(getTableauImageView(i));
            }else{
                // Non-white tokens get a brand-new button here, discarding any handler attached to
                // the old one.
                setTableauBouton(i,new RadioButton());
                if(getTableauDeJeton(i).getForme()){
                    getTableauBouton(i).setLayoutY(30+ getTableauBouton(i).getLayoutY()*i+(getMenuJB().getHeight()*2));
                    getTableauBouton(i).setLayoutX(50+fenY+150*(i-8));
                }else {
                    getTableauBouton(i).setLayoutY(150+ getTableauBouton(i).getLayoutY()*i+(getMenuJB().getHeight()*2));
                    getTableauBouton(i).setLayoutX(50+fenY+150*(i-12));
                }
                getTableauBouton(i).setGraphic(getTableauImageView(i));
            }
        }

    }

    /**
     * Redraws the status label for the current compteur before showing image i; jetonSelect
     * redraws it again whenever it changes the state.
     */
    private void afficherImage(int fenY,Image[] tab,int i){
        affichageMessageBox(FenetrePartie.compteur,fenY);
        im3D.setImage(null);
        im3D.setImage(tab[i]);
    }

    /**
     * Advances only from a choosing state to the matching placing state (0 to 1, 2 to 3); other
     * values are left as they are.
     */
    public void switchCompteur(){
        switch (FenetrePartie.compteur) {
            case 0:
                FenetrePartie.compteur = 1;
                break;
            case 2:
                FenetrePartie.compteur = 3;
                break;
        }
    }

    /**
     * Every click shows the 3D image and makes token i the held token, whatever the state. Only
     * state 0, or state 2 with a human second player, goes further: a Coup is built from coordX,
     * coordY and the held token, the state moves to 1 or 3 and the turn count rises by one.
     */
    public void jetonSelect(int fenY,Image[] tab,int i){

        afficherImage(fenY,tab,i);

        FenetrePartie.jetonTmp=tableauDeJeton[i];

        // With a non-human second player, a click in state 2 updates only the preview and the held
        // token.
        if(FenetrePartie.compteur==0 || (FenetrePartie.compteur==2 && partie.getJ2().getType())) {
            if(FenetrePartie.compteur==0){
                FenetrePartie.coupTmp = new Coup(coordX, coordY, FenetrePartie.jetonTmp);
                FenetrePartie.compteur = 1;
                affichageMessageBox(FenetrePartie.compteur, fenY);
                FenetrePartie.nbTour=FenetrePartie.nbTour+1;
            }

            // Because the block above leaves the state at 1, this block never runs right after it
            // in the same click.
            if(FenetrePartie.compteur==2){
                FenetrePartie.coupTmp = new Coup(coordX, coordY, FenetrePartie.jetonTmp);
                FenetrePartie.compteur = 3;
                affichageMessageBox(FenetrePartie.compteur, fenY);
                FenetrePartie.nbTour=FenetrePartie.nbTour+1;
            }

            // Reached right after state 0 becomes 1 when the second player is not human: it
            // receives the pending Coup and returns its own move, the matching grid cell is
            // placed, and its returned token becomes the held one. Unless victoireVerif reports a
            // win, the state jumps straight to 3 and the turn count rises again, so one click can
            // add two turns.
            if(FenetrePartie.compteur==1 && !partie.getJ2().getType()){
                FenetrePartie.coupTmp=partie.getJ2().jouerTour(FenetrePartie.coupTmp);
                    partie.placerJeton(partie.getGrilleJetonsPlacesIJ(FenetrePartie.coupTmp.getX(), FenetrePartie.coupTmp.getY()));
                    FenetrePartie.jetonTmp=FenetrePartie.coupTmp.getJetonSelect();
                    if(partie.victoireVerif()!=true) {
                        FenetrePartie.compteur = 3;
                        affichageMessageBox(FenetrePartie.compteur, fenY);
                        FenetrePartie.nbTour=FenetrePartie.nbTour+1;
                        int j;
                        // Empty-bodied loop that stops at the index whose Jeton is the same object
                        // as the held token, compared by reference, so the matching 3D image can
                        // be shown.
                        for(j=0;j<16 && tableauDeJeton[j]!= FenetrePartie.jetonTmp;j++){}
                        afficherImage(fenY,tab,j);
                    }
            }
        }
    }

    /**
     * Re-positions and re-styles all six labels on every call, then makes exactly one visible per
     * state; x values other than 0 to 4 change no visibility.
     */
    public void affichageMessageBox(int x, int fenY){
        for(int i=0;i<6;i++){
            msgBox[i].setLayoutX(fenY+100);
            msgBox[i].setLayoutY(730);
            msgBox[i].setTextFill(Color.BLACK);
            // Font size follows the game scene's height, e.g. a scene 900 pixels high gives 22.5.
            msgBox[i].setFont(Font.font("Impact", FenetrePartie.getScene().getHeight()/40));
        }

        switch(x){
            case 0 :
                // State 0 also clears the 3D preview.
                removeIm3D();
                msgBox[0].setVisible(true);
                msgBox[1].setVisible(false);
                msgBox[2].setVisible(false);
                msgBox[3].setVisible(false);
                msgBox[4].setVisible(false);
                msgBox[5].setVisible(false);
                break;

            case 1 :
                msgBox[0].setVisible(false);
                msgBox[1].setVisible(true);
                msgBox[2].setVisible(false);
                msgBox[3].setVisible(false);
                msgBox[4].setVisible(false);
                msgBox[5].setVisible(false);
                break;

            case 2 :
                msgBox[0].setVisible(false);
                msgBox[1].setVisible(false);
                msgBox[2].setVisible(true);
                msgBox[3].setVisible(false);
                msgBox[4].setVisible(false);
                msgBox[5].setVisible(false);
                break;

            case 3 :
                msgBox[0].setVisible(false);
                msgBox[1].setVisible(false);
                msgBox[2].setVisible(false);
                msgBox[3].setVisible(true);
                msgBox[4].setVisible(false);
                msgBox[5].setVisible(false);
                break;

            case 4 :
                msgBox[0].setVisible(false);
                msgBox[1].setVisible(false);
                msgBox[2].setVisible(false);
                msgBox[3].setVisible(false);

                // The winner is taken from the static compteur, not from x: state 3 shows player
                // 1's victory label, any other state player 2's.
                if(FenetrePartie.compteur==3) {
                    msgBox[4].setVisible(true);
                    msgBox[5].setVisible(false);
                }else{
                    msgBox[4].setVisible(false);
                    msgBox[5].setVisible(true);
                }
        }
    }

}
