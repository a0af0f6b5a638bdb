package dalberel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds a weighted context for one selected element, attribute or attribute value. Nodes are
 * identified by hashCode(): code holds the hash of the selected element or attribute, and
 * candidates are matched against the xp lists by hash and name.
 */
public class XmlContext{
	/**
	 * Each entry grows in step order: [0] label, [1] distance, [2] struct value, [3] frequency,
	 * [4] weight. Freq reads index 2 and getWeights index 3, so the define methods must run
	 * struct, Freq and getWeights in that order.
	 */
	ArrayList<ArrayList<Object>> sphere_context=new ArrayList<ArrayList<Object>>();  //Contains the sphereContext
	XmlNodesProcessor xp;
	int code;
	String word;
	String original_word;
	int distance;	
	Node Selected_Node;  //The node selected when disambiguating
	boolean attr,attr_val;  //booleans that indicate whether the node being disambiguated is an attribute or an attribute value respectively
	DecimalFormat df;
	int compteur;

	public XmlContext(XmlNodesProcessor xmlproc,int code,String word,String original,int d)
	{
		xp=xmlproc;
		this.code=code;		
		this.word=word;
		this.original_word=original;
		this.distance=d;
		// At most four decimals with trailing zeros dropped: 2/3 prints as 0.6667. The point is
		// fixed, whatever the default locale, because Freq and getWeights parse these strings back.
		df = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.ROOT));
		// Entry budget: lowered for entries taken from nodes_labels and in zeroDistanceContext;
		// the removed_nodes branch of addToContext neither checks nor lowers it.
		compteur=120;

	}
	
	/**This method is used to define the Sphere Context for the term selected by the user for disambiguation */
	public void defineXmlContext()
	{
		// Must run first: it sets Selected_Node and the attr and attr_val flags that every context
		// method branches on.
		getSelectedNode(xp.root);
		zeroDistanceContext();
		sphereContext();
		// Here index 2 holds the raw double; the other define methods store the formatted string.
		// Freq parses either through toString().
		for(int i=0;i<sphere_context.size();i++)
			sphere_context.get(i).add(struct(new Integer(sphere_context.get(i).get(1).toString())));
		Freq();
		getWeights();
		System.out.println("Xml Sphere Context S"+this.distance+"(x)"+" of "+this.word+" : ");
		for(int i=0;i<sphere_context.size();i++)
			System.out.println("x"+i+" : "+sphere_context.get(i).get(0)+" at distance d="+sphere_context.get(i).get(1)+" Struct(x"+i+",S"+distance+"(x)) :"+sphere_context.get(i).get(2)+" Freq(x"+i+",S"+distance+"(x)) :"+sphere_context.get(i).get(3)+" W(x"+i+") :"+sphere_context.get(i).get(4));
		System.out.println();


	}	
	
	/**This method is used to define the subtree context of the selected element/attribute/attribute value*/
	public void defineXmlSubtreeContext()
	{
		getSelectedNode(xp.root);
		zeroDistanceContext();
		subtreeContext();	
		for(int i=0;i<sphere_context.size();i++)
			sphere_context.get(i).add(df.format(struct(new Integer(sphere_context.get(i).get(1).toString()))));
		Freq();
		getWeights();
		System.out.println("Xml Subtree Context of "+this.word+" : ");
		for(int i=0;i<sphere_context.size();i++)
			System.out.println("x"+i+" : "+sphere_context.get(i).get(0)+" at distance d="+sphere_context.get(i).get(1)+" Struct(x"+i+",SubtreeCont("+this.word+")) :"+sphere_context.get(i).get(2)+" Freq(x"+i+",SubtreeCont("+this.word+")) :"+sphere_context.get(i).get(3)+" W(x"+i+") :"+sphere_context.get(i).get(4));
		System.out.println();
	}
	//*****************************************************************************************
/**This method is used to define the parent node context of the selected element/attribute/attribute value*/
	public void defineXmlParentNodeContext()
	{
		getSelectedNode(xp.root);
		zeroDistanceContext();
		parentNodeContext();
		for(int i=0;i<sphere_context.size();i++)
			sphere_context.get(i).add(df.format(struct(new Integer(sphere_context.get(i).get(1).toString()))));
		Freq();
		getWeights();
		System.out.println("Xml Parent Node Context of "+this.word+" : ");
		for(int i=0;i<sphere_context.size();i++)
			System.out.println("x"+i+" : "+sphere_context.get(i).get(0)+" at distance d="+sphere_context.get(i).get(1)+" Struct(x"+i+",ParentNodeCont("+this.word+")) :"+sphere_context.get(i).get(2)+" Freq(x"+i+",ParentNodeCont("+this.word+")) :"+sphere_context.get(i).get(3)+" W(x"+i+") :"+sphere_context.get(i).get(4));
		System.out.println();

	}
	
	
	/*************************************************************************************/
	/** This method defines the parent node context */
	
	public void parentNodeContext()
	{
		// checks if the selected node is not an attribute or a attribute value
		if(!attr_val && !attr)
		{
			//checks if the parent node is not the document root
			if(Selected_Node.getParentNode()!=xp.root.getParentNode())
			{
				// Element mode: the parent is at distance 1, its other children and its attributes
				// at 2.
				Node parent=Selected_Node.getParentNode();    // fetch the parent node
				addToContext(parent.getNodeName(),parent.hashCode(),1);    // add the parent node to the context
				if(parent.hasChildNodes())                   //check if the parent node has a child
				{
					NodeList nodechild=parent.getChildNodes();   // Fetch the children of the parent node 
					for(int i=0;i<nodechild.getLength();i++)    //iterate through the children nodes
					{
						if(nodechild.item(i).hashCode()!=code)     //check if the cuurent child is not the same node as the selected node
						{
							if(nodechild.item(i).getNodeType()==Node.ELEMENT_NODE)  //if the current child node is an element 
								addToContext(nodechild.item(i).getNodeName(),nodechild.item(i).hashCode(),2);  //add element node to the parent node context
							else if(nodechild.item(i).getNodeType()==Node.TEXT_NODE)   //if the current child-node is a text-node
								addToContext(nodechild.item(i).getTextContent(),nodechild.item(i).hashCode(),2);  //add the text node to the parent node context
						}
					}
				}
				if(parent.hasAttributes())
				{
					NamedNodeMap att=parent.getAttributes();    //Get the attribute nodes of the current parent node if any
					for(int i=0;i<att.getLength();i++)            //Iterate through the list of attribute nodes
						addToContext(att.item(i).getNodeName(),att.item(i).hashCode(),2);  //add the attribute node to the parent node context
				}
			}
		}
		else if(attr)
		{
			// Attribute mode: the owning element plays the parent at 1; its children and its other
			// attributes sit at 2.
			addToContext(Selected_Node.getNodeName(),Selected_Node.hashCode(),1);    // add the element owning the attribute
			if(Selected_Node.hasChildNodes())                   //check if the parent node has a child
			{
				NodeList nodechild=Selected_Node.getChildNodes();   // Fetch the children of the parent node 
				for(int i=0;i<nodechild.getLength();i++)    //iterate through the children nodes
				{
					if(nodechild.item(i).getNodeType()==Node.ELEMENT_NODE)  //if the current child node is an element 
						addToContext(nodechild.item(i).getNodeName(),nodechild.item(i).hashCode(),2);  //add element node to the parent node context
					else if(nodechild.item(i).getNodeType()==Node.TEXT_NODE)   //if the current child-node is a text-node
						addToContext(nodechild.item(i).getTextContent(),nodechild.item(i).hashCode(),2);  //add the text node to the parent node context
				} 
			}
			if(Selected_Node.hasAttributes())
			{
				NamedNodeMap att=Selected_Node.getAttributes();    //Get the attribute nodes of the current parent node if any
				for(int i=0;i<att.getLength();i++)            //Iterate through the list of attribute nodes
					if(att.item(i).hashCode()!=code)
						addToContext(att.item(i).getNodeName(),att.item(i).hashCode(),2);  //add the attribute node to the parent node context
			}
		}
		else  //otherwise if node is an attribute value
		{
			// Attribute-value mode: only the attribute name is added, at distance 1.
			NamedNodeMap att=Selected_Node.getAttributes();    //Get the attribute nodes of the current parent node if any
			for(int i=0;i<att.getLength();i++)            //Iterate through the list of attribute nodes
				if(att.item(i).hashCode()==code)
					addToContext(att.item(i).getNodeName(),code,1);  //add the attribute node to the parent node context
		}
	}	
	
	
	/*******************************************************************************************/
	/** This method defines the subtree context */
	public void subtreeContext()
	{
		// Only one level down: direct element and text children and attributes go in at distance
		// 1. For an attribute the subtree is its value; an attribute value adds nothing beyond the
		// zero-distance entries.
		if(!attr_val &&  !attr)
		{
			if(Selected_Node.getNodeType()==Node.ELEMENT_NODE)  //check if the selected node is an element node
			{
				if(Selected_Node.hasChildNodes())        //check if the element has a child node
				{
					NodeList children=Selected_Node.getChildNodes();  //get the children of the current selected node
					for(int i=0;i<children.getLength();i++)           //iterate through the nodes contained in the node list
					{
						if(children.item(i).getNodeType()==Node.ELEMENT_NODE)   //if the current child node of the selected node is an element
							addToContext(children.item(i).getNodeName(),children.item(i).hashCode(),1);  //add the node and its distance to the subtree context
						else if(children.item(i).getNodeType()==Node.TEXT_NODE)   //if the current child node of the selected node is a text element
							addToContext(children.item(i).getTextContent(),children.item(i).hashCode(),1); //add the node and its distance to the subtree context
					}
				}
				if(Selected_Node.hasAttributes())   //check if the selected node contains attributes
				{
					NamedNodeMap att=Selected_Node.getAttributes();  //fetch the nodes's attributes
					for(int i=0;i<att.getLength();i++)                   //iterate through the attributes list of the selected node
						addToContext(att.item(i).getNodeName(),att.item(i).hashCode(),1);  //add the attribute and its distance to the subtree context
				}
			}           
		}
		else if (attr)
		{
			NamedNodeMap att=Selected_Node.getAttributes(); //look for the selected attribute among the selected node's attributes
			for(int i=0;i<att.getLength();i++)
				if(att.item(i).getNodeName().equals(original_word))
					addToContext(att.item(i).getNodeValue(),code,1);  // add the attribute's value in the subtree context
		}
	}	
	
	
	
	/*********************************************************************************************/
	/** This method defines the sphere context over a defined distance*/
	public void sphereContext()
	{
		// The walk starts at ring 1 with the selected node as caller, so it is not revisited.
		if(!attr_val && !attr)   
		{
			ringContext(Selected_Node,1,Selected_Node.hashCode(),0);   //apply ringContext to the selected node
		}
		else if(attr)	
		{
			NamedNodeMap att=Selected_Node.getAttributes();
			for(int i=0;i<att.getLength();i++)
				if(att.item(i).getNodeName().equals(original_word))
					addToContext(att.item(i).getNodeValue(), code,1);
			addToContext(Selected_Node.getNodeName(),Selected_Node.hashCode(),1);
			// The value and owning element already fill ring 1, so the walk runs with one level
			// fewer; distance is restored because struct() reads it afterwards.
			int temp_dist=distance;
			distance-=1;
			ringContext(Selected_Node,1,Selected_Node.hashCode(),code);
			distance=temp_dist;
		}
		else  // if the selected element is an attribute value
		{
			NamedNodeMap att=Selected_Node.getAttributes();  //Get the selected node's list of attributes
			for(int i=0;i<att.getLength();i++)               	 //iterate through the list
				if(att.item(i).hashCode()==code)           	     //check if current attribute hash code is the same one as the attribute value selected
					addToContext(att.item(i).getNodeName(),code,1);  //add the attribute name to the sphere context
			// Attribute-value mode: the name is one step away and the owning element two, so the
			// walk gets two fewer levels.
			if(distance>1)
				addToContext(Selected_Node.getNodeName(),Selected_Node.hashCode(),2);
			int temp_dist=distance;
			distance=distance-2;
			if(distance>=1)
				ringContext(Selected_Node,1,Selected_Node.hashCode(),code);
			else if(distance==0)
				addToContext(Selected_Node.getNodeName(),code,2);
			distance=temp_dist;
		}
	}	
	
	
	/*********************************************************************/
	/** This function is used to add the node described by n with a distance d to the sphere context only if it appears in the scope of the selected node */
	public void addToContext(String n,int c,int d)
	{
		// Only nodes listed in xp.nodes_labels or xp.removed_nodes with the same hash and name are
		// added; others are out of scope and ignored. One node can yield several entries, one per
		// matching label.
		for(int i=0;i<xp.nodes_labels.size();i++)   //search the extracted nodes list in order to make sure that the corresponding node 
		{                                             //is in the scope of the selected node
			int co=new Integer(xp.nodes_labels.get(i).get(6).toString());
			{
				if(co==c && xp.nodes_labels.get(i).get(0).toString().equals(n) && compteur>0) //if found add it to the sphere_context list
				{
					ArrayList temp=new ArrayList();
					temp.add(xp.nodes_labels.get(i).get(1));
					temp.add(d);
					sphere_context.add(temp);
					compteur-=1;
				}
			}
		}
		for(int i=0;i<xp.removed_nodes.size();i++)
		{
			int co=new Integer(xp.removed_nodes.get(i).get(2).toString());
			// Text nodes are passed by content, which would not match the stored name "#text", so
			// those are matched by hash alone.
			if(!xp.removed_nodes.get(i).get(0).equals("#text"))
			{
				if(co==c && xp.removed_nodes.get(i).get(0).toString().equals(n) )
				{
					ArrayList temp=new ArrayList();
					temp.add(xp.removed_nodes.get(i).get(1));
					temp.add(d);
					sphere_context.add(temp);
				}
			}
			else
			{
				if(co==c)
				{
					ArrayList temp=new ArrayList();
					temp.add(xp.removed_nodes.get(i).get(1));
					temp.add(d);
					sphere_context.add(temp);
				}
			}
			
		}
		
	}
	
	
	/**************************************************************/
	
	/** This method is the one who defines the xml sphere context of the selected node */
	public void ringContext(Node n,int d,int caller_id,int att_caller_id)
	{
		// Recursive walk outward, one ring per step up to distance. caller_id blocks stepping back
		// to the node just left; att_caller_id keeps the selected attribute out of its own
		// context.
		if(d<=distance)
		{
			// Climbing stops at xp.root; the root's parent is never added.
			if(n.getParentNode()!=xp.root.getParentNode())  //If the current node is not the document root
			{
				Node parent=n.getParentNode();              // Get the current node's parent
				if(parent.hashCode()!=caller_id)           //check that the parent is not the node that called the current node (this is done to identify and avoid loops)
				{
					// The recorded distance is shifted by 1 for an attribute and by 2 for an
					// attribute value, since those sit that many steps below Selected_Node.
					if(attr)
						addToContext(parent.getNodeName(),parent.hashCode(),d+1);  //add the parent node to the sphere context
					else if(attr_val)
						addToContext(parent.getNodeName(),parent.hashCode(),d+2);
					else
						addToContext(parent.getNodeName(),parent.hashCode(),d);
					ringContext(parent,d+1,n.hashCode(),att_caller_id);  //call ringcontext on the parent of the node
				}
			}
                                                                  //if the current node contains children 
			if(n.hasChildNodes())                       //then add those children to the sphere context of the current selected node
			{
				NodeList children=n.getChildNodes();   //get the list of children of the current node
				for(int i=0;i<children.getLength();i++)  //iterate through the list
				{
					if(children.item(i).hashCode()!=caller_id)
					{
						if(children.item(i).getNodeType()==Node.ELEMENT_NODE)  //check if the current node is an element node
						{
							if(attr)
								addToContext(children.item(i).getNodeName(),children.item(i).hashCode(),d+1);  //add the element node to the sphere context
							else if(attr_val)
								addToContext(children.item(i).getNodeName(),children.item(i).hashCode(),d+2);
							else
								addToContext(children.item(i).getNodeName(),children.item(i).hashCode(),d);
							// Only element children are walked further; text children end at this
							// ring.
							ringContext(children.item(i),d+1,n.hashCode(),att_caller_id);   //call the ringcontext function with the current node as a parameter
						}
						else if(children.item(i).getNodeType()==Node.TEXT_NODE)
						{
								if(attr)
									addToContext(children.item(i).getTextContent(),children.item(i).hashCode(),d+1);
								else if(attr_val)
									addToContext(children.item(i).getTextContent(),children.item(i).hashCode(),d+2);
								else
									addToContext(children.item(i).getTextContent(),children.item(i).hashCode(),d);
						}
					}
				}
			}
			if(n.hasAttributes())                       //check if the current node contains attributes
			{
				NamedNodeMap at=n.getAttributes();      //get the list of the attributes of the current node
				for(int i=0;i<at.getLength();i++)          //iterate through the atrributes names list of the current node
				{
					if(at.item(i).hashCode()!=att_caller_id)
					{
						if(attr)
							addToContext(at.item(i).getNodeName(),at.item(i).hashCode(),d+1);
						else if(attr_val)
							addToContext(at.item(i).getNodeName(),at.item(i).hashCode(),d+2);
						else
							addToContext(at.item(i).getNodeName(),at.item(i).hashCode(),d);
						// A value lies one step beyond its attribute name, so it is added only
						// while that step stays within the ring limit.
						if(d!=distance)
						{
							if(attr)
								addToContext(at.item(i).getNodeValue(),at.item(i).hashCode(),d+2);
							else if(attr_val)
								addToContext(at.item(i).getNodeValue(),at.item(i).hashCode(),d+3);
							else
								addToContext(at.item(i).getNodeValue(),at.item(i).hashCode(),d+1);
						}
					}

				}
			}
		}
	}
	
	
	
	/*****************************************************************************************/
	
	/** This function adds the selected term and the other labels of the selected node to the context at distance 0 */
 
	public void zeroDistanceContext()
	{
		int co;
		// The selected term is always the first entry, at distance 0; other labels of the same
		// node follow, skipping the term itself to avoid a duplicate.
		ArrayList temp=new ArrayList();
		temp.add(word);
		temp.add(0);
		sphere_context.add(temp);	 
		compteur-=1;
		for(int i=0;i<xp.nodes_labels.size();i++)
		{
			 co=new Integer(xp.nodes_labels.get(i).get(6).toString());
			if(xp.nodes_labels.get(i).get(0).toString().equals(original_word) && co==code && !xp.nodes_labels.get(i).get(1).toString().equals(word) && compteur>0)
			{
				temp=new ArrayList();
				temp.add(xp.nodes_labels.get(i).get(1));
				temp.add(0);
				sphere_context.add(temp);
				compteur-=1;
			}
			
		}
		// For an attribute value, removed_nodes entries are not added; otherwise entries with the
		// selected hash are, within the compteur budget.
		if(!attr_val)
		{
			for(int i=0;i<xp.removed_nodes.size();i++)
			{
				co=new Integer(xp.removed_nodes.get(i).get(2).toString());
				if(co==code)
				{
					temp=new ArrayList();
					temp.add(xp.removed_nodes.get(i).get(1));
					temp.add(0);
					if(compteur>0)
					{
						sphere_context.add(temp);
					    compteur-=1;
					}
				}
			}
		}
	}
	
	
	/********************************************************/
	
	/** This method is used to navigate through the nodes of the document tree to find the selected node*/
	
	public void getSelectedNode(Node n)
	{
		// Depth-first search from n. On an attribute hash match, Selected_Node becomes the owning
		// element, and the attribute name decides the mode: equal to original_word means
		// attribute, otherwise attribute value.
		boolean flag=true;
		NodeList nl;
		int hash_code=n.hashCode();
		if(hash_code==this.code)   // if the selected node's hash code matches the one sent as parameter to this class we take it as the selected node
		{
			this.Selected_Node=n;
			attr=false;
			attr_val=false;
		}
		else if(n.hasAttributes())                          //if not then check if one of the current node's attributes is the selected one
		{
			NamedNodeMap m=n.getAttributes();
			for(int i=0;i<m.getLength();i++)
			{
				int c=m.item(i).hashCode();					
				if(c==this.code && m.item(i).getNodeName().equals(original_word))
				{
					this.Selected_Node=n;
					attr=true;
					attr_val=false;
					flag=false;
					break;
				}
				else if(c==this.code && !m.item(i).getNodeName().equals(original_word))
				{
					this.Selected_Node=n;
					attr=false;
					attr_val=true;
					flag=false;
					break;
				}					
			}
			//now check if the selected node is in the sublist of nodes of the current node
			if(flag==true)
			{
				// Children are searched only when no attribute of n matched.
				nl=n.getChildNodes();
				for(int i=0;i<nl.getLength();i++)
					getSelectedNode(nl.item(i));
			}
			return;
		}
		nl=n.getChildNodes();
		for(int i=0;i<nl.getLength();i++)
			getSelectedNode(nl.item(i));
	}
	
	
	/**
	 * Linear decay: with distance=2, d=0 gives 1, d=1 gives 0.6667, d=2 gives 0.3333; d=distance+1
	 * gives 0 and larger d goes negative.
	 */
	public double struct(int d)
	{
		double a=1.0-(double)d/(distance+1);
		return a;
	}
	
	/**
	 * A label's frequency is the sum of the struct values of all entries with that label. With
	 * distance 2, "name" at d=0 and d=1 gives 1 + 0.6667 = 1.6667 on both entries.
	 */
	public void Freq()
	{
		for(int i=0;i< sphere_context.size();i++)
		{
			String w= sphere_context.get(i).get(0).toString();
			double freq=new Double(sphere_context.get(i).get(2).toString());
			for(int j=0;j< sphere_context.size();j++)
			{
				if(j!=i)
				{
					if( sphere_context.get(j).get(0).toString().equals(w) )
						freq+=new Double( sphere_context.get(j).get(2).toString());
				}
			}
			 sphere_context.get(i).add(df.format(freq));
		}
	}
	
	public void getWeights()
	{
		for(int i=0;i < sphere_context.size();i++)
		{
			double fr=new Double(sphere_context.get(i).get(3).toString());
			// Frequency is divided by the number of entries, repeats included: 1.6667 over 5
			// entries gives 0.3333.
			double weight=fr/sphere_context.size();
			sphere_context.get(i).add(df.format(weight));
		}
	}
	
/**
 * Reduces each entry to [label, weight]. Entries with the same label share one frequency and so
 * one weight, so their rows are identical.
 */
public ArrayList<ArrayList<Object>> xmlContextVector()
	{
		ArrayList<ArrayList<Object>> xml_array=new ArrayList<ArrayList<Object>>();
		for(int i=0;i<sphere_context.size();i++)
		{
			ArrayList temp=new ArrayList();
			temp.add(sphere_context.get(i).get(0));
			temp.add(sphere_context.get(i).get(4));
			xml_array.add(temp);
		}
		xml_array=xp.removeDuplicateEntries2D(xml_array);
		return xml_array;
	}
}
