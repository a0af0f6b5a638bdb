/*
 * Parses an XML file into a DOM, then walks it and turns every element name, attribute name,
 * attribute value and text node into words through the Preprocessing steps (abbreviation
 * resolution, underscore and camel-case splitting, stop-word removal, stemming). Each word that
 * WordNet knows is scored by degreeOfAmbiguity and appended to nodes_labels as a row of source
 * label, word(s), polysemy, depth, distinct fan-out, formatted ambiguity and node hashCode.
 * getGeneralParameters must run before wordProcessing, because it creates the result lists and
 * sets max_depth and max_children, which the score divides by. The fields depth, splitter and
 * ancestors are shared scratch state that each step resets and refills, so these calls must not
 * interleave. Words dropped for repeating an ancestor's name are recorded in removed_nodes.
 */
package dalberel;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlNodesProcessor {

	/**
	 * Path handed straight to DocumentBuilder.parse in init, so the constructor must set it before
	 * calling init.
	 */
	String xml_path = "";
	Document dom;
	/**
	 * Scratch list filled by capitalLetterTokenizer; every caller replaces it with a new list
	 * before tokenizing.
	 */
	ArrayList splitter;
	/**
	 * Largest level found by incrementLevel; it is only ever raised, so getMaxDepth gives a true
	 * maximum once per instance.
	 */
	int max_depth = 0;
	WordnetProcessor wp;
	/**
	 * depth is recomputed by getDepth right before each record is stored; max_polysemy and
	 * max_children are the normalizers set in getGeneralParameters.
	 */
	int depth, max_polysemy, max_children;
	/**
	 * Holds raw ancestor names while they are collected, then is replaced by their tokenized
	 * words, which removeSimToParent compares against.
	 */
	ArrayList ancestors;
	/**
	 * Output rows of seven values each, in the column order written by storeWordsAfterProcessing.
	 */
	ArrayList<ArrayList<Object>> nodes_labels;
	ArrayList<ArrayList<Object>> nodes_for_disam;
	Element root;
	/**
	 * Weights of degreeOfAmbiguity: alpha scales the polysemy term, betta the fan-out term and
	 * gamma the depth term.
	 */
	double alpha,betta,gamma;
	Preprocessing proc;
	/**
	 * Ambiguity scores are stored as text with at most four decimals.
	 */
	DecimalFormat df;
	/**
	 * Rows of node name, dropped word and node hashCode, written by removeSimToParent.
	 */
	ArrayList<ArrayList<Object>> removed_nodes;
	
    /**
     * init must come before reading the document element, since it is what fills dom.
     */
    public XmlNodesProcessor(String p, double alpha, double betta, double gamma) {
        xml_path = p;
        this.init();
        splitter = new ArrayList();
        wp = new WordnetProcessor();
        this.root = this.dom.getDocumentElement();
        this.alpha = alpha;
        this.betta = betta;
        this.gamma = gamma;
        proc = new Preprocessing();
        this.df = new DecimalFormat("#.####");
        this.ancestors = new ArrayList();
    }
    
    private void init(){
		
        // Parse failures are logged at SEVERE level and not rethrown, so the constructor carries
        // on after them.
        try {
	
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			    // do not resolve external entities or external DTDs
			    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			    DocumentBuilder db = dbf.newDocumentBuilder();
			    this.dom = db.parse(this.xml_path);
	
	} catch (SAXException ex) {
            Logger.getLogger(XmlNodesProcessor.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(XmlNodesProcessor.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ParserConfigurationException ex) {
            Logger.getLogger(XmlNodesProcessor.class.getName()).log(Level.SEVERE, null, ex);
        }
		
    }
    
    public String lowerCase(String s){
        String new_s = s.toLowerCase();
        return new_s;
    }
   
    // keeps a compound noun known to WordNet, otherwise drops the words already present among the ancestors
    public ArrayList removeSimToParent(ArrayList arr,Node n) throws IOException{
        // Words are joined with spaces and looked up as one compound, so ["postal", "code"] is
        // tried as "postal code"; if WordNet reports any polysemy, the list is returned as it is,
        // with no ancestor check.
        String cmp_noun;
        int polys;
        boolean remove = true, sim = false;
        ArrayList temp_ar;
        ArrayList new_ar = new ArrayList<String>();

        // A single word is never tried as a compound and always goes through the ancestor check.
        if(arr.size() > 1){
        cmp_noun = arr.get(0).toString();
        for(int i = 1;i < arr.size();i++){
            cmp_noun += " " + arr.get(i).toString();
        }

        polys = this.wp.countPolysemy(cmp_noun);
        if(polys != 0){
            remove = false;
            new_ar = arr;
        }
        }
        
        // Each word is lowercased and compared for exact equality with the stop-word-free, stemmed
        // ancestor tokens that NodeProcessing or textProcessing left in ancestors.
        if(remove == true){
        sim = false;
        new_ar = new ArrayList<String>();
        ArrayList stp,after_stem;
        stp = this.proc.stopWordsRemoval(ancestors);
        after_stem = this.proc.stemmer(stp);
        String temp = new String();
        for(int i = 0; i<arr.size();i++){
        temp = this.lowerCase(arr.get(i).toString());
         for(int k = 0; k < after_stem.size();k++)
         {
            if(temp.equals(after_stem.get(k)))
            {
                sim = true;
            }
        }
                   
        if(sim==false){
            new_ar.add(arr.get(i));
        }
        else{
            // A dropped word is logged with its node so callers can see what was removed and from
            // where.
            temp_ar = new ArrayList();
            temp_ar.add(n.getNodeName());
            temp_ar.add(arr.get(i));
            temp_ar.add(n.hashCode());
            this.removed_nodes.add(temp_ar);
        }
        // The flag is reset so that one match affects only the current word.
        sim = false;
        
        
        }
        }
        
    return new_ar;
    }
            
    
    /**
     * Adds each parent's name going upward, for example "book" then "library" for a title under
     * library/book, and stops at the first node whose name equals the root element's name; called
     * on the root it adds nothing.
     */
    public void getAllAncestors(Node n){
    if(!(n.getNodeName().equals(this.root.getNodeName())))
        {
        Node np = n.getParentNode();
        String pName = np.getNodeName();
        this.ancestors.add(pName);
        this.getAllAncestors(np);
        }
    }
    
    /**
     * Resets all result lists, so calling it again starts a fresh run; max_polysemy is fixed at
     * 33, making the polysemy term's denominator 32.
     */
    public void getGeneralParameters(){
        this.nodes_labels = new ArrayList<ArrayList<Object>>();
        this.nodes_for_disam = new ArrayList<ArrayList<Object>>();
        this.removed_nodes = new ArrayList<ArrayList<Object>>();
        this.getMaxDepth();
        this.max_children = this.getMaxChildren();
        this.max_polysemy = 33;
        System.out.println("Max polysemy:" + this.max_polysemy);
        System.out.println("Max depth:" + this.max_depth);
        System.out.println("Max fan_out (considering distinct labels) :" + this.max_children);
    }
    
    /**
     * Handles the element's own name first, then recurses into every child node, then its
     * attributes; node types other than element and text produce no rows.
     */
    public void wordProcessing(Node n) throws IOException{
        ArrayList result;
        Node node, attr;
        int nb_children;
        NodeList nodeList = n.getChildNodes();
        if(n.getNodeType() == Node.ELEMENT_NODE){
            // Fan-out is counted as distinct labels, matching how getMaxChildren finds the
            // maximum.
            nb_children = this.getNbOfChildren(n);
            this.depth = 0;
            this.getDepth(n);
            result = this.NodeProcessing(n,n);
            this.storeWordsAfterProcessing(result, n, nb_children, false, null, false);
            for(int i = 0;i < nodeList.getLength();i++){
                node = nodeList.item(i);
                this.wordProcessing(node);
            }
            if(n.hasAttributes()){
                NamedNodeMap nnm = n.getAttributes();
                for (int j = 0; j < nnm.getLength(); j++) {
                    // Depth is recomputed here because the recursion into the children overwrote
                    // the shared field; an attribute name sits one level below its element.
                    this.depth = 0;
                    this.getDepth(n);
                    this.depth++;
                    attr = nnm.item(j);
                    result = this.NodeProcessing(attr,n);
                    // An attribute name is stored with a fan-out of 1, standing for its single
                    // value.
                    this.storeWordsAfterProcessing(result, attr, 1, false, null, false);
                    // The value sits one level below the attribute name, that is, two below the
                    // element, matching the level + 2 used in incrementLevel.
                    this.depth++;
                    // A null node skips ancestor filtering, so the words of an attribute value are
                    // never dropped for repeating an ancestor.
                    result = this.textProcessing(attr.getNodeValue(),null);
                    // attr_value true makes the record's first column the raw value text, not the
                    // attribute's name.
                    this.storeWordsAfterProcessing(result, attr, 0, true, attr.getNodeValue(), false);
                }
            }
        }
        if(n.getNodeType() == Node.TEXT_NODE){
            // Text words are filtered against the tokens of the text node's ancestor names, and
            // text true makes storeWordsAfterProcessing score every word on its own.
            result = this.textProcessing(n.getNodeValue(),n);
            this.depth = 0;
            this.getDepth(n);
            this.storeWordsAfterProcessing(result, n, 0, false, null, true);
        }
    }
    
    // splits camel case words into the splitter list
    public void capitalLetterTokenizer(String s){
        // For "firstName" the capital at index 5 adds "first" and recurses on "Name", which
        // reaches its last character without another capital and is added whole, giving ["first",
        // "Name"]; a capital at index 0 never splits.
        for(int i = 0; i < s.length();i++)
        {
            if(i!=0)
            {
                if(Character.isUpperCase(s.charAt(i)))
                {
                this.splitter.add(s.substring(0, i));
                String temp = s.substring(i, s.length());
                 this.capitalLetterTokenizer(temp);
                 return;
                }
                else if(i==s.length()-1){
                    this.splitter.add(s);
                }
            }
        }
    }
	
    /**
     * Level starts at 0 for the root element.
     */
    public void getMaxDepth() {
        int level = 0;
        this.incrementLevel(this.root, level);
    }
	
    /**
     * Each node's children are one level below it, and a node with attributes also offers level +
     * 2 for its attribute values; for <root><a x="1"/></root>, a is at level 1 and the value at 3.
     */
    public void incrementLevel(Node n,int level) {
        NodeList nl;
        Node node;
        int temp;
        if (n.hasAttributes()) {
            temp = level + 2;
            if (temp > this.max_depth) {
                this.max_depth = temp;
            }
        }
        nl = n.getChildNodes();
        // Text and other non-element children raise the level too, just as getDepth counts a text
        // node one below its element.
        if (nl != null && nl.getLength() > 0) {
            level++;
            for (int i = 0; i < nl.getLength(); i++) {
                node = nl.item(i);
                if (level > this.max_depth) {
                    this.max_depth = level;
                }
                this.incrementLevel(node,level);
            }
        }
    }
    
    /**
     * Changes the given list in place and returns the same list; order after the HashSet pass is
     * not kept.
     */
    public ArrayList removeDuplicateEntries(ArrayList ar) {
        HashSet hs = new HashSet();
        hs.addAll(ar);
        ar.clear();
        ar.addAll(hs);
        return ar;
    }
    
    /**
     * Same as removeDuplicateEntries; inner lists count as duplicates when their contents are
     * equal, since ArrayList compares by elements.
     */
    public ArrayList<ArrayList<Object>> removeDuplicateEntries2D(ArrayList ar) {
        HashSet hs = new HashSet();
        hs.addAll(ar);
        ar.clear();
        ar.addAll(hs);
        return ar;
    }

    /**
     * Goes through every element in the document, since "*" matches all tag names, and keeps the
     * largest distinct fan-out.
     */
    public int getMaxChildren() {
		
        int nb_children, max=0;
        Node node;
        NodeList nodeList = this.dom.getElementsByTagName("*");
        for(int i = 0;i < nodeList.getLength();i++){
                    node = nodeList.item(i);
		    nb_children = this.getNbOfChildren(node);
                    if(nb_children > max){
                        max = nb_children;
                    }
		}
		return max;
    }
    
    /**
     * Counts distinct values among child element names, the text of non-element children that
     * contain no newline, and attribute values; for <book id="7"><title/><title/><author/></book>
     * with indented lines this gives {title, author, 7}, so 3.
     */
    public int getNbOfChildren(Node node){
        Node node2;
        NodeList nl = node.getChildNodes();
        ArrayList child=new ArrayList();
        
        for (int i = 0; i < nl.getLength(); i++) {
        if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
        child.add(nl.item(i).getNodeName());
        } else if (!nl.item(i).getTextContent().contains("\n")) {
            child.add(nl.item(i).getTextContent());
        }
        }
        if (node.hasAttributes()) {
            NamedNodeMap nnm = node.getAttributes();
            for (int j = 0; j < nnm.getLength(); j++) {
                node2 = nnm.item(j);
                child.add(node2.getNodeValue());
            }
        }
        ArrayList arr = this.removeDuplicateEntries(child);
        return arr.size();
    }

    /**
     * Adds one for each ancestor below the document node, so the root element gets 0 and its
     * children 1; wordProcessing calls it on the owner element for attributes and adds the extra
     * levels itself.
     */
    public void getDepth(Node n){
        Node par = n.getParentNode();
        if(!(par.getNodeName().equals("#document"))){
            this.depth++;
            this.getDepth(par);
        }
    }
    
    // normalized polysemy weighted down by the node's fan-out and depth
    public double degreeOfAmbiguity(int polysemy,int depth,int nb_children){
        // With alpha, betta and gamma at 1, polysemy 5, nb_children 2 of max 4 and depth 3 of max
        // 6: 1*4/32 = 0.125, divided by 0.5 + 0.5 + 1 = 2, gives 0.0625; polysemy 1 always scores
        // 0, and alpha is multiplied first so the division is in floating point.
        double res = this.alpha*(polysemy-1)/(this.max_polysemy-1)/(this.betta*nb_children/this.max_children+this.gamma*depth/this.max_depth+1.0);
        return res;
    }
        
    /**
     * element is the node whose name is processed; attr is where the ancestor walk starts, the
     * same node for an element and the owner element for an attribute, whose name is then added as
     * the first ancestor.
     */
    public ArrayList NodeProcessing(Node element, Node attr) throws IOException{
        ArrayList result, token, stp_words, temp_tok, stem;
        String tempForToken, anscForToken, wordForToken;
        int i, j;


        // resolveAbb returning an empty string means no expansion, and the raw name is used; the
        // same fallback is applied to each ancestor name and token below.
        wordForToken = this.proc.resolveAbb(element.getNodeName()).equals("") ? element.getNodeName() : this.proc.resolveAbb(element.getNodeName());
        token = this.proc.underscoreTokenizer(wordForToken);
        // The name is split on underscores first; only if that gives one token is camel case
        // tried, and only if that also gives one is the name kept as a single word.
        if (token.size() > 1) {
            stp_words = this.proc.stopWordsRemoval(token);
            stem = this.proc.stemmer(stp_words);
            this.ancestors = new ArrayList();
            if (element != attr) {
                this.ancestors.add(attr.getNodeName());
            }
            this.getAllAncestors(attr);
            this.splitter = new ArrayList();
            // Ancestor names are camel-case split into splitter, then each piece is expanded and
            // underscore-split into the final ancestors token list.
            for (i = 0; i < this.ancestors.size(); i++) {
                anscForToken = this.proc.resolveAbb(this.ancestors.get(i).toString()).equals("") ? this.ancestors.get(i).toString() : this.proc.resolveAbb(this.ancestors.get(i).toString());
                this.capitalLetterTokenizer(anscForToken);
            }
            this.ancestors = new ArrayList();
            temp_tok = new ArrayList();
            for (i = 0; i < this.splitter.size(); i++) {
                tempForToken = this.proc.resolveAbb(this.splitter.get(i).toString()).equals("") ? this.splitter.get(i).toString() : this.proc.resolveAbb(this.splitter.get(i).toString());
                temp_tok = this.proc.underscoreTokenizer(tempForToken);
                for (j = 0; j < temp_tok.size(); j++) {
                    this.ancestors.add(temp_tok.get(j));
                }
            }
            // The node's stemmed words are filtered against those ancestor tokens, or kept whole
            // if they form a compound WordNet knows.
            result = this.removeSimToParent(stem, element);
        } else {
            this.splitter = new ArrayList();
            this.capitalLetterTokenizer(wordForToken);
            // A name with no interior capital leaves splitter with at most one piece, which sends
            // it to the single-word branch.
            if (this.splitter.size() > 1) {
                stp_words = this.proc.stopWordsRemoval(this.splitter);
                stem = this.proc.stemmer(stp_words);
                this.ancestors = new ArrayList();
                if (element != attr) {
                    this.ancestors.add(attr.getNodeName());
                }
                this.getAllAncestors(attr);
                this.splitter = new ArrayList();
                for (i = 0; i < this.ancestors.size(); i++) {
                    anscForToken = this.proc.resolveAbb(this.ancestors.get(i).toString()).equals("") ? this.ancestors.get(i).toString() : this.proc.resolveAbb(this.ancestors.get(i).toString());
                    this.capitalLetterTokenizer(anscForToken);
                }
                this.ancestors = new ArrayList();
                temp_tok = new ArrayList();
                for (i = 0; i < this.splitter.size(); i++) {
                    tempForToken = this.proc.resolveAbb(this.splitter.get(i).toString()).equals("") ? this.splitter.get(i).toString() : this.proc.resolveAbb(this.splitter.get(i).toString());
                    temp_tok = this.proc.underscoreTokenizer(tempForToken);
                    for (j = 0; j < temp_tok.size(); j++) {
                        this.ancestors.add(temp_tok.get(j));
                    }
                }
                result = this.removeSimToParent(stem, element);
            } else {
                // The whole name, expanded when possible, is treated as one word and still goes
                // through stop-word removal and stemming.
                ArrayList simple_node = new ArrayList();
                simple_node.add(wordForToken);
                stem = this.proc.stemmer(this.proc.stopWordsRemoval(simple_node));
                this.ancestors = new ArrayList();
                if (element != attr) {
                    this.ancestors.add(attr.getNodeName());
                }
                this.getAllAncestors(attr);
                this.splitter = new ArrayList();
                for (i = 0; i < this.ancestors.size(); i++) {
                    anscForToken = this.proc.resolveAbb(this.ancestors.get(i).toString()).equals("") ? this.ancestors.get(i).toString() : this.proc.resolveAbb(this.ancestors.get(i).toString());
                    this.capitalLetterTokenizer(anscForToken);
                }
                this.ancestors = new ArrayList();
                temp_tok = new ArrayList();
                for (i = 0; i < this.splitter.size(); i++) {
                    tempForToken = this.proc.resolveAbb(this.splitter.get(i).toString()).equals("") ? this.splitter.get(i).toString() : this.proc.resolveAbb(this.splitter.get(i).toString());
                    temp_tok = this.proc.underscoreTokenizer(tempForToken);
                    for (j = 0; j < temp_tok.size(); j++) {
                        this.ancestors.add(temp_tok.get(j));
                    }
                }
                result = this.removeSimToParent(stem, element);
            }
        }
        return result;
        }
        
    /**
     * n is the text node when ancestor filtering is wanted and null for attribute values, in which
     * case ancestors and removed_nodes are left untouched.
     */
    public ArrayList textProcessing(String s,Node n) throws IOException{
        ArrayList result, tokens, stp_words, temp_tok, stem;
        String tempForToken, anscForToken, textForToken;
        int i, j;

        if (n != null) {
            this.ancestors = new ArrayList();
            this.getAllAncestors(n);
            this.splitter = new ArrayList();
            for (i = 0; i < this.ancestors.size(); i++) {
                anscForToken = this.proc.resolveAbb(this.ancestors.get(i).toString()).equals("") ? this.ancestors.get(i).toString() : this.proc.resolveAbb(this.ancestors.get(i).toString());
                this.capitalLetterTokenizer(anscForToken);
            }
            this.ancestors = new ArrayList();
            temp_tok = new ArrayList();
            for (i = 0; i < this.splitter.size(); i++) {
                tempForToken = this.proc.resolveAbb(this.splitter.get(i).toString()).equals("") ? this.splitter.get(i).toString() : this.proc.resolveAbb(this.splitter.get(i).toString());
                temp_tok = this.proc.underscoreTokenizer(tempForToken);
                for (j = 0; j < temp_tok.size(); j++) {
                    this.ancestors.add(temp_tok.get(j));
                }
            }
        }
        // The whole text is expanded as one string before being split into word tokens.
        textForToken = this.proc.resolveAbb(s).equals("") ? s : this.proc.resolveAbb(s);
        tokens = this.proc.textTokenizer(textForToken);
        stp_words = this.proc.stopWordsRemoval(tokens);
        stem = this.proc.stemmer(stp_words);
        if (n != null) {
            result = this.removeSimToParent(stem, n);
        } else {
            // With no node the stemmed words are returned unfiltered.
            result = this.proc.stemmer(stp_words);
        }
        return result;
    }
    
    /**
     * For a name, only the first two words are scored, as one entry; text and single-word names
     * score each word on its own, and a word WordNet does not know is skipped.
     */
    public void storeWordsAfterProcessing(ArrayList result,Node node,int nb_children,boolean attr_value,String s,boolean text){
        int polysemy, pol1, pol2, pol3;
        double ambiguity;
        ArrayList temp;
        if(text==false && result.size()>=2)
        {
            pol1 = this.wp.countPolysemy(result.get(0).toString());
	    pol2 = this.wp.countPolysemy(result.get(1).toString());
            pol3 = this.wp.countPolysemy(result.get(0).toString() + " " + result.get(1).toString());
            // Preference order: the known compound first, then both words together, then whichever
            // single word WordNet knows. A label that WordNet knows in none of these forms adds no
            // record.
            if(pol3 != 0)
            {
                ambiguity = this.degreeOfAmbiguity(pol3,this.depth,nb_children);
                temp = new ArrayList();
                if(attr_value)
                    temp.add(s);
                else 
                    temp.add(node.getNodeName());
                temp.add(result.get(0)+" "+result.get(1));
                temp.add(pol3);
                temp.add(this.depth);
                temp.add(nb_children);                           
                temp.add(this.df.format(ambiguity));
                temp.add(node.hashCode());
                this.nodes_labels.add(temp);
            }
            else if(pol1 != 0 && pol2 != 0)
            {
                // With both words known but not as a compound, their polysemies multiply, so 3 and
                // 4 give 12, the number of sense pairs.
                polysemy = pol1 * pol2;
                ambiguity = this.degreeOfAmbiguity(polysemy,this.depth,nb_children);
                temp = new ArrayList();
                if(attr_value)
                    temp.add(s);
                else 
                    temp.add(node.getNodeName());
                temp.add(result.get(0)+" "+result.get(1));
                temp.add(polysemy);
                temp.add(this.depth);
                temp.add(nb_children);
                temp.add(this.df.format(ambiguity));
                temp.add(node.hashCode());
                this.nodes_labels.add(temp);
            }
            else if(pol1 == 0 && pol2 != 0){
                ambiguity = this.degreeOfAmbiguity(pol2,this.depth,nb_children);
                temp = new ArrayList();
                if(attr_value)
                    temp.add(s);
                else 
                    temp.add(node.getNodeName());
                temp.add(result.get(1));
                temp.add(pol2);
                temp.add(this.depth);
                temp.add(nb_children);                           
                temp.add(this.df.format(ambiguity));
                temp.add(node.hashCode());
                this.nodes_labels.add(temp);
            }
            else if(pol2 == 0 && pol1 != 0){
                ambiguity = this.degreeOfAmbiguity(pol1,this.depth,nb_children);
                temp = new ArrayList();
                if(attr_value)
                    temp.add(s);
                else 
                    temp.add(node.getNodeName());
                temp.add(result.get(0));
                temp.add(pol1);
                temp.add(this.depth);
                temp.add(nb_children);                                
                temp.add(this.df.format(ambiguity));
                temp.add(node.hashCode());
                this.nodes_labels.add(temp);
                }
        }
        else{
            // This branch also takes names that reduced to fewer than two words; the first column
            // is the attribute value, the node's text content, or its name, in that order of
            // preference.
            for(int j=0;j < result.size();j++){
                polysemy = this.wp.countPolysemy(result.get(j).toString());
                if(polysemy != 0)
                {
                    ambiguity = this.degreeOfAmbiguity(polysemy,this.depth,nb_children);
                    temp = new ArrayList();
                    if(attr_value)
                        temp.add(s);
                    else if(text)
                        temp.add(node.getTextContent());
                    else 
                        temp.add(node.getNodeName());
                    temp.add(result.get(j));
                    temp.add(polysemy);
                    temp.add(this.depth);
                    temp.add(nb_children);
                    temp.add(this.df.format(ambiguity));
                    temp.add(node.hashCode());
                    this.nodes_labels.add(temp);
                }
             }
        }
	
    }
}
