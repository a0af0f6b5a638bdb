/*
 * Main window of the tool: the load button reads an XML file into the left text area and stores
 * its path, the list button builds an XmlNodesProcessor over that path and fills the table from
 * its nodes_labels records, and the disambiguate button scores the noun senses of the selected
 * row. The buttons must run in that order, because the third handler reads the xp field set by the
 * second and uses the table row index as the record index. Scoring is either context-based, a
 * cosine between an XML and a WordNet context vector built in contextSimilarity, or concept-based,
 * a weighted sum of WordnetProcessor concept similarities. The file menu opens Root Path
 * Disambiguation on the same path and radius.
 */
package dalberel;

import edu.smu.tspell.wordnet.NounSynset;
import edu.smu.tspell.wordnet.Synset;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * Main window. Loads an XML file, lists the ambiguity of its node labels (XmlNodesProcessor) and
 * disambiguates the label selected in the table against its WordNet noun senses, comparing the
 * XML context of the node (XmlContext) with each sense's WordNet context or concepts
 * (WordnetProcessor).
 */
public class DalbeRelView extends FrameView {

    /**
     * Path of the last chosen file. It is empty until the load button runs, and both the list
     * button and the Root Path window read it.
     */
    String path = "";
    /**
     * Processor for the listed file. It is replaced on every listing and is null until the list
     * button first runs; its nodes_labels list is indexed by table row.
     */
    XmlNodesProcessor xp;

    /**
     * Components are built before mainPanel and menuBar are handed to the frame view, since both
     * fields stay null until initComponents runs.
     */
    public DalbeRelView(SingleFrameApplication app) {
        super(app);
        initComponents();
        setComponent(mainPanel);
        setMenuBar(menuBar);
    }

    /**
     * Opens Root Path Disambiguation on the loaded file and radius, with the path and path list
     * that its own load button sets.
     */
    @Action
    public void openRootPathDisambiguation() {
        RootPathDisambiguation rpd = new RootPathDisambiguation();
        // Disposing on close frees only this window; the main application keeps running.
        rpd.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        rpd.setTextAreaValue(jTextArea1.getText());
        // The radius is parsed as a double here, so a non-numeric value throws
        // NumberFormatException before the window is shown.
        rpd.changeDistance(Double.parseDouble(jTextField4.getText()));
        rpd.path = path;
        // Fresh empty lists on each opening, so a second window starts with no results from an
        // earlier one.
        rpd.al = new ArrayList();
        rpd.tempList = new ArrayList();
        rpd.setVisible(true);
    }

    /**
     * Creates every component, takes its texts from the resource map of this class, wires the
     * three buttons to their handlers and lays out mainPanel and the menus. Every other method
     * depends on the fields this sets.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        jButton1 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jTextField2 = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jTextField3 = new javax.swing.JTextField();
        jButton2 = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jLabel4 = new javax.swing.JLabel();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        jRadioButton3 = new javax.swing.JRadioButton();
        jLabel5 = new javax.swing.JLabel();
        jTextField4 = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jRadioButton4 = new javax.swing.JRadioButton();
        jRadioButton5 = new javax.swing.JRadioButton();
        jLabel7 = new javax.swing.JLabel();
        jTextField5 = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jTextField6 = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jTextField7 = new javax.swing.JTextField();
        jButton3 = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTextArea2 = new javax.swing.JTextArea();
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu fileMenu = new javax.swing.JMenu();
        javax.swing.JMenuItem rpdMenuItem = new javax.swing.JMenuItem();
        javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem();
        javax.swing.JMenu helpMenu = new javax.swing.JMenu();
        javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();

        // Each visible text below is looked up in this map under the component name and property,
        // for example jButton1.text.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalberel.DalbeRelApp.class).getContext().getResourceMap(DalbeRelView.class);
        mainPanel.setName("mainPanel"); // NOI18N

        jTextArea1.setColumns(30);
        jTextArea1.setRows(25);
        // Read-only: the area only shows the loaded file, and its text is copied into the Root
        // Path window.
        jTextArea1.setEditable(false);
        jTextArea1.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jTextArea1.border.title"))); // NOI18N
        jScrollPane1.setViewportView(jTextArea1);

        jButton1.setText(resourceMap.getString("jButton1.text")); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // These three fields are parsed in this order as the three numeric arguments of
        // XmlNodesProcessor when the list button runs.
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jTextField1.setColumns(4);
        jTextField1.setText(resourceMap.getString("jTextField1.text")); // NOI18N
        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jTextField2.setColumns(4);
        jTextField2.setText(resourceMap.getString("jTextField2.text")); // NOI18N
        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jTextField3.setColumns(4);
        jTextField3.setText(resourceMap.getString("jTextField3.text")); // NOI18N

        jButton2.setText(resourceMap.getString("jButton2.text")); // NOI18N
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        // Column names come from one comma-separated resource, and cells cannot be edited.
        // DefaultTableModel fits each added row to that number of columns, so values beyond the
        // named columns are not shown.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {}, resourceMap.getString("jTable1.columns").split(",")) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        // Single selection gives the disambiguate handler one row from getSelectedRow. Table row i
        // stays record i of nodes_labels because no sorter is set.
        jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(jTable1);

        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        // buttonGroup1 picks the context kind on both sides: jRadioButton1 (the default) selects
        // defineXmlContext and the radius-based wordnetContext, jRadioButton2 the subtree pair,
        // and jRadioButton3 the parent-node pair.
        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setSelected(true);
        jRadioButton1.setText(resourceMap.getString("jRadioButton1.text")); // NOI18N
        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText(resourceMap.getString("jRadioButton2.text")); // NOI18N
        buttonGroup1.add(jRadioButton3);
        jRadioButton3.setText(resourceMap.getString("jRadioButton3.text")); // NOI18N

        jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
        // Radius field: it is parsed as an int for disambiguation and as a double for the Root
        // Path window.
        jTextField4.setColumns(4);
        jTextField4.setText(resourceMap.getString("jTextField4.text")); // NOI18N

        jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
        // buttonGroup2 picks the scoring: jRadioButton4 (the default) selects the cosine of
        // contextSimilarity, and jRadioButton5 the concept-based sum.
        buttonGroup2.add(jRadioButton4);
        jRadioButton4.setSelected(true);
        jRadioButton4.setText(resourceMap.getString("jRadioButton4.text")); // NOI18N
        buttonGroup2.add(jRadioButton5);
        jRadioButton5.setText(resourceMap.getString("jRadioButton5.text")); // NOI18N

        // These three fields are the last three arguments of maxConceptSimilarity and affect only
        // the concept-based approach.
        jLabel7.setText(resourceMap.getString("jLabel7.text")); // NOI18N
        jTextField5.setColumns(4);
        jTextField5.setText(resourceMap.getString("jTextField5.text")); // NOI18N
        jLabel8.setText(resourceMap.getString("jLabel8.text")); // NOI18N
        jTextField6.setColumns(4);
        jTextField6.setText(resourceMap.getString("jTextField6.text")); // NOI18N
        jLabel9.setText(resourceMap.getString("jLabel9.text")); // NOI18N
        jTextField7.setColumns(4);
        jTextField7.setText(resourceMap.getString("jTextField7.text")); // NOI18N

        jButton3.setText(resourceMap.getString("jButton3.text")); // NOI18N
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        // Line wrap keeps long WordNet definitions readable in the result area, which each
        // disambiguation clears and refills.
        jTextArea2.setColumns(40);
        jTextArea2.setRows(15);
        jTextArea2.setEditable(false);
        jTextArea2.setLineWrap(true);
        jTextArea2.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jTextArea2.border.title"))); // NOI18N
        jScrollPane3.setViewportView(jTextArea2);

        // Three columns side by side: the file text and load button; the listing parameters, list
        // button and table; the disambiguation options, button and result area.
        javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setAutoCreateGaps(true);
        mainPanelLayout.setAutoCreateContainerGaps(true);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createSequentialGroup()
            .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1)
                .addComponent(jButton1))
            .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup()
                    .addComponent(jLabel1)
                    .addComponent(jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(jTextField2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(jTextField3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(jButton2)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE))
            .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup()
                    .addComponent(jLabel4)
                    .addComponent(jRadioButton1)
                    .addComponent(jRadioButton2)
                    .addComponent(jRadioButton3))
                .addGroup(mainPanelLayout.createSequentialGroup()
                    .addComponent(jLabel5)
                    .addComponent(jTextField4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(mainPanelLayout.createSequentialGroup()
                    .addComponent(jLabel6)
                    .addComponent(jRadioButton4)
                    .addComponent(jRadioButton5))
                .addGroup(mainPanelLayout.createSequentialGroup()
                    .addComponent(jLabel7)
                    .addComponent(jTextField5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(jTextField6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(jTextField7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(jButton3)
                .addComponent(jScrollPane3))
        );
        // Vertically, each column stacks on its own, and each label-and-field row is aligned on
        // the text baseline.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addComponent(jScrollPane1)
                .addComponent(jButton1))
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(jTextField2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(jTextField3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(jButton2)
                .addComponent(jScrollPane2))
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jRadioButton1)
                    .addComponent(jRadioButton2)
                    .addComponent(jRadioButton3))
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jTextField4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jRadioButton4)
                    .addComponent(jRadioButton5))
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jTextField5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(jTextField6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(jTextField7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(jButton3)
                .addComponent(jScrollPane3))
        );

        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        // Actions are looked up by name, so this string must equal the @Action method name; after
        // a rename without it, the menu item gets no action.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalberel.DalbeRelApp.class).getContext().getActionMap(DalbeRelView.class, this);
        rpdMenuItem.setAction(actionMap.get("openRootPathDisambiguation")); // NOI18N
        rpdMenuItem.setName("rpdMenuItem"); // NOI18N
        fileMenu.add(rpdMenuItem);

        // quit is the application framework's own exit action.
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);
    }

    /**
     * Only an approved choice loads a file; cancelling leaves path and text unchanged. The filter
     * only narrows what the dialog lists.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        FileNameExtensionFilter xmlfilter = new FileNameExtensionFilter(
                "xml files (*.xml)", "xml");
        chooser.setFileFilter(xmlfilter);
        int retval = chooser.showOpenDialog(this.mainPanel);
        if (retval == JFileChooser.APPROVE_OPTION) {
            loadXmlFile(chooser.getSelectedFile());
        }
    }

    void loadXmlFile(File file) {
        // The path is stored before reading, so after a failed read, path names the new file while
        // the area still shows the old text.
        path = file.getPath();
        try {
            // The bytes are decoded with the platform default charset.
            jTextArea1.setText(new String(Files.readAllBytes(file.toPath())));
        } catch (IOException ex) {
            // A read failure is only logged; no message reaches the user.
            Logger.getLogger(DalbeRelView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Lists every label of the loaded file with its polysemy, depth, fan-out and degree of
     * ambiguity, one row per record of nodes_labels.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        // A new processor is built each time, so listing again rereads the file at path with the
        // current parameters. An empty or non-numeric field throws NumberFormatException before
        // any work is done.
        xp = new XmlNodesProcessor(path, Double.parseDouble(jTextField1.getText()),
                Double.parseDouble(jTextField2.getText()), Double.parseDouble(jTextField3.getText()));
        // getGeneralParameters fills max_depth, max_children and the related maxima before
        // wordProcessing walks the tree from root and fills nodes_labels.
        xp.getGeneralParameters();
        try {
            xp.wordProcessing(xp.root);
        } catch (IOException ex) {
            // On failure, the table still receives whatever records were added before the
            // exception.
            Logger.getLogger(DalbeRelView.class.getName()).log(Level.SEVERE, null, ex);
        }
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        // Clears the rows of any earlier listing.
        model.setRowCount(0);
        for (int i = 0; i < xp.nodes_labels.size(); i++) {
            // Only the first six values go to the table; value 6, the node id later passed to
            // XmlContext, stays hidden.
            model.addRow(xp.nodes_labels.get(i).subList(0, 6).toArray());
        }
    }

    /**
     * Scores every noun sense of the selected word, or every pair of senses (one of each word)
     * when the word is two words that WordNet does not know as one entry, and names the best.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        // Needs a listing and a selected row, because the selected row index is used directly as
        // the record index.
        ArrayList<Object> record = xp.nodes_labels.get(jTable1.getSelectedRow());
        String label = record.get(0).toString();
        String word = record.get(1).toString();
        int d = Integer.parseInt(jTextField4.getText());
        // Value 6 of the record identifies the node in the listed tree. The record's word (value
        // 1), not its raw label, is what gets looked up in WordNet.
        XmlContext xc = new XmlContext(xp, Integer.parseInt(record.get(6).toString()), word, label, d);
        // The context must be defined before xmlContextVector reads it below.
        if (jRadioButton1.isSelected()) {
            xc.defineXmlContext();
        } else if (jRadioButton2.isSelected()) {
            xc.defineXmlSubtreeContext();
        } else {
            xc.defineXmlParentNodeContext();
        }
        ArrayList<ArrayList<Object>> xmlVector = xc.xmlContextVector();
        Synset[] senses = xp.wp.findAllConcepts(word);
        // A one-element array holding null makes the inner loop run once for a single word, with m
        // = 0 and no second sense.
        Synset[] senses2 = {null};
        // Pairs are used only when the whole word has no noun sense and contains a space. For
        // example, if ship had 3 senses and address 2, ship address would give 6 candidates, s0s0
        // to s2s1.
        boolean pair = senses.length == 0 && word.split(" ").length > 1;
        if (pair) {
            // Only the first two words are paired.
            senses = xp.wp.findAllConcepts(word.split(" ")[0]);
            senses2 = xp.wp.findAllConcepts(word.split(" ")[1]);
        }
        jTextArea2.setText("");
        // Starting at -1, the first candidate scoring above -1 is taken. The strict > keeps the
        // earliest of equal scores, and if no sense is found the loops never run and chosen stays
        // empty.
        double max = -1;
        String chosen = "";
        try {
            for (int l = 0; l < senses.length; l++) {
                for (int m = 0; m < senses2.length; m++) {
                    double score = 0;
                    if (jRadioButton4.isSelected()) {
                        // The cast expects findAllConcepts to return noun synsets; senses2[m] is
                        // null outside the pair case.
                        score = contextSimilarity(xmlVector, xc, word, d, l, m, (NounSynset) senses[l], (NounSynset) senses2[m]);
                    } else {
                        // Concept-based score: each XML context entry (label at 0, weight at 1)
                        // adds its weight times what maxConceptSimilarity returns for that label
                        // and candidate. For example, weights 1.0 and 0.5 with values 0.4 and 0.2
                        // give 0.5.
                        for (int i = 0; i < xmlVector.size(); i++) {
                            score += Double.parseDouble(xmlVector.get(i).get(1).toString())
                                    * xp.wp.maxConceptSimilarity(word, l, m, senses[l], senses2[m], xmlVector.get(i).get(0).toString(),
                                    Double.parseDouble(jTextField5.getText()), Double.parseDouble(jTextField6.getText()),
                                    Double.parseDouble(jTextField7.getText()));
                        }
                    }
                    // Candidate name: s2 for sense 2 of a single word, or s2s1 for sense 2 of the
                    // first word with sense 1 of the second, followed by one or two definitions.
                    String sense = "s" + l + (pair ? "s" + m : "") + " : " + senses[l].getDefinition()
                            + (pair ? " + " + senses2[m].getDefinition() : "");
                    // Scores are printed through xp.df, while the comparison below uses the
                    // unrounded value.
                    jTextArea2.append(sense + " : " + xp.df.format(score) + "\n");
                    if (score > max) {
                        max = score;
                        chosen = sense;
                    }
                }
            }
        } catch (IOException ex) {
            // An IOException stops the remaining candidates, but the chosen line is still written
            // from those already scored.
            Logger.getLogger(DalbeRelView.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The leading newline leaves a blank line, so the result reads one line per candidate, a
        // blank line, then this line.
        jTextArea2.append("\nChosen sense of " + word + " : " + chosen + "\n");
    }

    /**
     * Cosine similarity of the sense's WordNet context vector, of the same kind as the XML
     * context, with the XML context vector; weights are matched by label.
     */
    private double contextSimilarity(ArrayList<ArrayList<Object>> xmlVector, XmlContext xc, String word, int d, int l, int m,
            NounSynset sense, NounSynset sense2) throws IOException {
        // The WordnetProcessor belongs to xp and keeps its context in fields, so each call
        // rebuilds that state for one candidate.
        WordnetProcessor wp = xp.wp;
        // A fresh list, and compteur put back to the same starting value, so each candidate's
        // context holds only this sense or pair and starts from identical state.
        wp.wordnet_sphere_context = new ArrayList<ArrayList<Object>>();
        wp.compteur = 120;
        NounSynset[] pair = {sense, sense2};
        // The loop stops at the first null, so a single sense is expanded once and a pair expands
        // both senses into one shared context.
        for (int i = 0; i < pair.length && pair[i] != null; i++) {
            if (jRadioButton1.isSelected()) {
                // Only the sphere kind takes the radius d, as on the XML side.
                wp.wordnetContext(pair[i], d, 1, 0);
            } else if (jRadioButton2.isSelected()) {
                wp.wordnetSubtreeContext(pair[i]);
            } else {
                wp.wordnetParentContext(pair[i]);
            }
        }
        // calculStruct uses xc, then Freq runs, and both finish before the display and the vector
        // read the context.
        wp.calculStruct(xc);
        wp.Freq();
        if (jRadioButton1.isSelected()) {
            // The sphere display gets the radius; the other kinds get a caption such as
            // SubtreeCont(title).
            wp.displayWordnetContext(d, l, m, sense2 != null);
        } else {
            wp.displayWordnetContext(l, (jRadioButton2.isSelected() ? "SubtreeCont(" : "ParentNodeCont(") + word + ")", m, sense2 != null);
        }
        ArrayList<ArrayList<Object>> wordnetVector = wp.wordnetContextVector(xp);
        // Cosine: the product counts only labels present in both vectors, while each norm sums all
        // weights of its own vector. For example, XML {a:1, b:2} and WordNet {a:3, c:4} give 3 /
        // sqrt(5 × 25) ≈ 0.268.
        double product = 0, xmlNorm = 0, wordnetNorm = 0;
        for (int i = 0; i < xmlVector.size(); i++) {
            double x = Double.parseDouble(xmlVector.get(i).get(1).toString());
            xmlNorm += x * x;
            for (int j = 0; j < wordnetVector.size(); j++) {
                // Labels match as exact strings; a label repeated in wordnetVector adds once per
                // occurrence.
                if (wordnetVector.get(j).get(0).toString().equals(xmlVector.get(i).get(0).toString())) {
                    product += x * Double.parseDouble(wordnetVector.get(j).get(1).toString());
                }
            }
        }
        for (int j = 0; j < wordnetVector.size(); j++) {
            double w = Double.parseDouble(wordnetVector.get(j).get(1).toString());
            wordnetNorm += w * w;
        }
        // A zero product, which includes an empty vector on either side, returns 0 and avoids
        // dividing by a zero norm.
        return product == 0 ? 0 : product / Math.sqrt(xmlNorm * wordnetNorm);
    }

    /**
     * Components created by initComponents; the handlers read their state only when a button is
     * clicked.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JRadioButton jRadioButton3;
    private javax.swing.JRadioButton jRadioButton4;
    private javax.swing.JRadioButton jRadioButton5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTable jTable1;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JTextArea jTextArea2;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JTextField jTextField2;
    private javax.swing.JTextField jTextField3;
    private javax.swing.JTextField jTextField4;
    private javax.swing.JTextField jTextField5;
    private javax.swing.JTextField jTextField6;
    private javax.swing.JTextField jTextField7;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JMenuBar menuBar;
}
