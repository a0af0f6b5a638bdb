package dalberel;

import edu.cmu.lti.lexical_db.ILexicalDatabase;
import edu.cmu.lti.lexical_db.NictWordNet;
import edu.cmu.lti.lexical_db.data.Concept;
import edu.cmu.lti.ws4j.Relatedness;
import edu.cmu.lti.ws4j.impl.Lin;
import edu.cmu.lti.ws4j.impl.WuPalmer;
import edu.smu.tspell.wordnet.NounSynset;
import edu.smu.tspell.wordnet.Synset;
import edu.smu.tspell.wordnet.SynsetType;
import edu.smu.tspell.wordnet.WordNetDatabase;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.regex.Pattern;

public class WordnetProcessor {

	/*
	 * This class intends to retrieve structural context of each node using WordNet. Structural
	 * context of a node contains all words which are semantically related to this node. These 
	 * words could be synonyms, hyponyms, hypernyms, meronyms and holonyms.
	 * 
	 */
	
		
	WordNetDatabase database;
	/*Variable contenant la polysemie maximale trouvee dans WordNet*/
	int max_polysemy=0;
	ILexicalDatabase db;
	double max_sim;
	Preprocessing preproc;
	DecimalFormat df;
	/*Liste je mots semantiquement lies au contexte d'un concept d'un noeud. Cette liste est stockee sous la forme:
	 * [s1,d,Struct,Freq,W(s1)] c.a.d. [signature,distance,Struct,Freq,W(s1)]
	 * */
	ArrayList<ArrayList<Object>> wordnet_sphere_context;
	/*Parametre servant a limiter le nombre de signatures*/
	int compteur;
	
	

	/**
	 * The system property has to be set before getFileInstance(), because the WordNet file
	 * database reads wordnet.database.dir when it loads. The path is relative to the working
	 * directory. wordnet_sphere_context and compteur are not set here: the caller must assign the
	 * list and the signature budget before any context method runs.
	 */
	public WordnetProcessor()
	{
		System.setProperty( "wordnet.database.dir", "WordNet/2.1/dict/" );
		database = WordNetDatabase.getFileInstance(); 
		db = new NictWordNet();
		preproc= new Preprocessing();
		// Keeps at most four decimals, e.g. 0.123456 prints as "0.1235". Every Struct, Freq and W
		// value stored in the context list is such a formatted string, not a number, and is parsed
		// back with a decimal point, so the point is fixed whatever the default locale.
		df=new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.ROOT));
		
		
	}
	
	
	/*This method compute the polysemy or ambiguity of word by counting the number of its meanings. */
	public int countPolysemy(String s)
	{
		
		// Counts noun senses only. A word with no noun entry gives 0.
		Synset[] synsets = database.getSynsets(s, SynsetType.NOUN);
		
		return synsets.length;
	}
	
	
	
	/*This method is very intresting. It provides the highest number of polysemy to find the most ambiguous word*/
	public int getMaxPolysemy()
	{
		// Assumes "entity" has at least one noun synset and uses the first one as the root of the
		// walk.
		Synset [] syn= database.getSynsets("entity", SynsetType.NOUN);
		NounSynset entity= (NounSynset)(syn[0]);
		
		
		// max_polysemy is never reset, so a second call starts from the highest value found so
		// far.
		getAllHyponyms(entity);
		return max_polysemy;
	}
	/*This method walks all hyponyms of a synset in WordNet and keeps the highest polysemy found*/
	public void getAllHyponyms(NounSynset n)
	{
		NounSynset [] hypo= n.getHyponyms();
		
		for(int i=0;i<hypo.length;i++)
		{
			String [] words= hypo[i].getWordForms();
			for(int j=0;j<words.length;j++)
			{
				if(countPolysemy(words[j])>max_polysemy)
					 max_polysemy=countPolysemy(words[j]);
				
				
			}
			// No visited set is kept. A synset that has several hypernyms is walked once for each
			// path that reaches it.
			getAllHyponyms(hypo[i]);
		}
		
	}
	/*This method is based on Lin et al, computed as follows:
	 *SimL2(w1;w2) = 2*IC (LCSuper (w1;w2)) /IC(w1)+IC(w2)
	 * */
	public double LinSim(Concept c1,Concept c2)
	{
		
		// A new calculator is built on every call. Callers in maxConceptSimilarity call this
		// several times per sense pair, because the values are recomputed again for printing.
		Lin ln=new Lin(db);
		Relatedness r = ln.calcRelatednessOfSynset(c1, c2);
	
		return r.getScore();
	}
	
	/*This method is beng used to process the formula SimL3 of Wu and Palmer,
	 * *computed as follows:
	 * SimL3(w1;w2) = 2*depth(LCS(w1;w2)) /depth(w1;w1)+depth(w2;w2)
	 * */
	public double WuAndPalSim(Concept c1, Concept c2)
	{
		
		WuPalmer wupal=new WuPalmer(db);
		Relatedness r = wupal.calcRelatednessOfSynset(c1, c2);
	
		return r.getScore();
	}
	/*This method is used to compute the semantic similarity of concept c with the word w.
	 * This concept c may be determined based on the successive nodes of file wordnet sub-tree*/
	public double maxConceptSimilarity(String n,int pos,int pos2,Synset c,Synset c2,String w,double alpha,double betta,double gamma) throws IOException
	{
		// max_sim is a field and is reset on every call. The returned value is the best total over
		// all sense pairs tried.
		max_sim=0;
		String[] str=n.split(" ");
		String[] str2=w.split(" ");
		int flag=0;
		// flag is 1 when w as a whole has noun senses. A multi-word w that has its own WordNet
		// entry then skips both composite-w branches and is compared as one word.
		if(countPolysemy(w)!=0)
			flag=1;
		
			// This is a suffix test on the words of n: w is n itself or its last words. When it
			// passes, the score is 1.0 and no WordNet lookup is done.
			if(n.equals(w) || n.endsWith(" "+w))
			{
				System.out.println("Similarity with "+w+" :"+1);
				System.out.println("MAX: 1");
				return 1.0;
			}
			else
			/*CASE NODECOMPOSE-NODE*/
			if(str.length>1 && str2.length==1 && c2!=null)
			{
				
				// Composite node against a single word. c must be a noun sense of n's first word
				// and c2 one of its second word. Only str[0] and str[1] are used, so later words
				// of n are ignored. Each measure is averaged over the two halves, and the best
				// sense of w wins.
				NounSynset syn=(NounSynset)c,syn2=(NounSynset)c2;
				Synset[] synsets=database.getSynsets(w,SynsetType.NOUN);
					int l=0;
					for(Synset s: synsets)
					{
						NounSynset synset=(NounSynset)s;
						// Worked example: with alpha=0.4, betta=0.3, gamma=0.3, Wu-Palmer average
						// 0.8, Lin average 0.5 and gloss-overlap average 0.1, res = 0.32 + 0.15 +
						// 0.03 = 0.50.
						double res=(alpha*((WuAndPalSim(findConcept(str[0], c),findConcept(w, s))+WuAndPalSim(findConcept(str[1], c2),findConcept(w, s)))/2))+
						(betta*((LinSim(findConcept(str[0], c),findConcept(w, s))+LinSim(findConcept(str[1], c2),findConcept(w, s)))/2))+
						(gamma*((Go_Score(syn,synset)+Go_Score(syn2,synset))/2));
								
								System.out.println("Similarity with concept c"+l+" of "+w+" ["+s.getDefinition()+"] :"+
								" (Wu and Palmer) "+df.format(((WuAndPalSim(findConcept(str[0], c),findConcept(w, s))+WuAndPalSim(findConcept(str[1], c2),findConcept(w, s)))/2))+
								"(Lin) "+df.format(((LinSim(findConcept(str[0], c),findConcept(w, s))+LinSim(findConcept(str[1], c2),findConcept(w, s)))/2))+
								"(Gloss overlap) "+df.format(((Go_Score(syn,synset)+Go_Score(syn2,synset))/2))+
								"(Total) "+df.format(res));
						if(res>max_sim)
						max_sim=res;
						
						l++;
							
					}
					
					System.out.println("MAX:"+df.format(max_sim));
					return max_sim;
				
			}
			else
				
			/*CASE NODECOMPOSE-NODECOMPOSE*/
			if(str.length>1 && str2.length>1 && flag==0 && c2!=null)
			{
				// Composite against composite. Every sense of w's first word is paired with every
				// sense of its second, so the work grows with the product of their sense counts.
				// Each measure averages the four cross pairs.
				int l=0,l2;
				NounSynset syn=(NounSynset)c,syn2=(NounSynset)c2;
				Synset[] synsets=database.getSynsets(str2[0],SynsetType.NOUN);
				Synset[] synsets2=database.getSynsets(str2[1],SynsetType.NOUN);
				for(Synset s: synsets)
				{
					l2=0;
					NounSynset synset=(NounSynset)s;
					for(Synset s2: synsets2)
					{
							NounSynset synset2=(NounSynset)s2;
						double res=(alpha*((WuAndPalSim(findConcept(str[0], c),findConcept(str2[0], s))+WuAndPalSim(findConcept(str[0], c),findConcept(str2[1], s2))+
									WuAndPalSim(findConcept(str[1], c2),findConcept(str2[0], s))+WuAndPalSim(findConcept(str[1], c2),findConcept(str2[1], s2)))/4))+
							(betta*((LinSim(findConcept(str[0], c),findConcept(str2[0], s))+LinSim(findConcept(str[1], c2),findConcept(str2[0], s))+
									LinSim(findConcept(str[0], c),findConcept(str2[1], s2))+LinSim(findConcept(str[1], c2),findConcept(str2[1], s2)))/4))+
							(gamma*((Go_Score(syn,synset)+Go_Score(syn2,synset)+Go_Score(syn,synset2)+
									Go_Score(syn2,synset2))/4));

											System.out.println("Similarity with concept c"+l+"c"+l2+" of "+w+" ["+s.getDefinition()+"] ["+s2.getDefinition()+"] :"+
									" (Wu and Palmer) "+df.format(((WuAndPalSim(findConcept(str[0], c),findConcept(str2[0], s))+WuAndPalSim(findConcept(str[0], c),findConcept(str2[1], s2))+
													WuAndPalSim(findConcept(str[1], c2),findConcept(str2[0], s))+WuAndPalSim(findConcept(str[1], c2),findConcept(str2[1], s2)))/4))+
									"(Lin) "+df.format(((LinSim(findConcept(str[0], c),findConcept(str2[0], s))+LinSim(findConcept(str[1], c2),findConcept(str2[0], s))+
													LinSim(findConcept(str[0], c),findConcept(str2[1], s2))+LinSim(findConcept(str[1], c2),findConcept(str2[1], s2)))/4))+
									"(Gloss overlap) "+df.format(((Go_Score(syn,synset)+Go_Score(syn2,synset)+Go_Score(syn,synset2)+
											Go_Score(syn2,synset2))/4))+
									"(Total) "+df.format(res));
													if(res>max_sim)
														max_sim=res;
													l2++;
										
									
									}
							l++;
					}
				
				System.out.println("MAX:"+df.format(max_sim));
				return max_sim;
			}
			else
			/*CASE NODE-NODECOMPOSE*/
			if((str.length==1 || c2==null) && str2.length>1 && flag==0)
			{
				// Reached when n is one word, or has no second sense c2, while w splits into words
				// with no entry of its own. The whole of n is compared against both halves of w.
				int l=0,l2;
				NounSynset syn=(NounSynset)c;
				Synset[] synsets2=database.getSynsets(str2[0],SynsetType.NOUN);
				Synset[] synsets3=database.getSynsets(str2[1],SynsetType.NOUN);
				
					for(Synset s: synsets2)
					{
						l2=0;
						NounSynset synset=(NounSynset)s;
						for(Synset s2: synsets3)
						{
							NounSynset synset2=(NounSynset)s2;
						double res=(alpha*((WuAndPalSim(findConcept(n, c),findConcept(str2[0], s))+WuAndPalSim(findConcept(n, c),findConcept(str2[1], s2)))/2))+
						(betta*((LinSim(findConcept(n, c),findConcept(str2[0], s))+LinSim(findConcept(n, c),findConcept(str2[1], s2)))/2))+
						(gamma*((Go_Score(syn,synset)+Go_Score(syn,synset2))/2));
								System.out.println("Similarity with concept c"+l+"c"+l2+" of "+w+" ["+s.getDefinition()+"] ["+s2.getDefinition()+"] :"+
										" (Wu and Palmer) "+df.format(((WuAndPalSim(findConcept(n, c),findConcept(str2[0], s))+WuAndPalSim(findConcept(n, c),findConcept(str2[1], s2)))/2))+
								"(Lin) "+df.format(((LinSim(findConcept(n, c),findConcept(str2[0], s))+LinSim(findConcept(n, c),findConcept(str2[1], s2)))/2))+
								"(Gloss overlap) "+df.format(((Go_Score(syn,synset)+Go_Score(syn,synset2))/2))+
								"(Total) "+df.format(res));
										if(res>max_sim)
										max_sim=res;	
											l2++;
						}
							
							l++;
					}
				
				System.out.println("MAX:"+df.format(max_sim));
				return max_sim;
				
			}
			else
			{
				/*CASE NODE-NODE*/
				int l=0;
				// Fallback for every other shape, including a composite n without c2 and a w with
				// flag 1. Both n and w are looked up whole, so findConcept may return null for
				// them.
				NounSynset syn=(NounSynset)c;
				Synset[] synsets3=database.getSynsets(w,SynsetType.NOUN);
			
			
					for(Synset s: synsets3)
					{
			
						NounSynset synset=(NounSynset)s;
					
						double res=(alpha*WuAndPalSim(findConcept(n, c),findConcept(w, s)))+((betta*LinSim(findConcept(n, c),findConcept(w, s)))+
							(gamma*Go_Score(syn,synset)));
								System.out.println("Similarity with concept c"+l+" of "+w+" ["+s.getDefinition()+"] :"+
										" (Wu and Palmer) "+df.format(WuAndPalSim(findConcept(n, c),findConcept(w, s)))+
								"(Lin) "+df.format(LinSim(findConcept(n, c),findConcept(w, s)))+
								"(Gloss overlap) "+df.format(Go_Score(syn,synset))+
								"(Total) "+df.format(res));
								if(res>max_sim)
								max_sim=res;	
										
							l++;
					}
				
				System.out.println("MAX:"+df.format(max_sim));
				return max_sim;
				
			}
			
		
	}

	
	/*This method is used to find concepts of n element*/ 
	public Synset[] findAllConcepts(String word)
	{
		
		Synset[] synsets = database.getSynsets(word, SynsetType.NOUN);
		
		return synsets;
	}
	/*This method Gloss_Overlap() computes the overlap score between two glosses s1 and s2:
	 * the sum of the squared lengths of their successive longest common word sequences*/
	public int Gloss_Overlap( String s1, String s2)
	{
		 int score=0;
		 // Repeats until no shared word is left. Each round takes the current longest common run,
		 // blanks its first occurrence in both strings with "-", and adds its squared length.
		 // Example: a shared run of 2 words and then 1 of 1 word gives 4 + 1 = 5.
		 ArrayList sc=Calcul_Lcs(s1,s2);
		 
		 
		while(sc.size()>0)
		{
			String tempstr="";
			for(int i=0;i<sc.size();i++)
			{
				tempstr+=sc.get(i)+" ";
			}
			 int len=tempstr.length();
			  tempstr=tempstr.substring(0, len-1);
			 // Calcul_Lcs never matches "-", so a phrase already counted cannot be counted again.
			 // This replacement, of the phrase as whole tokens, is also what ends the loop.
			 s1=s1.replaceFirst("(?<![^ ])"+Pattern.quote(tempstr)+"(?![^ ])", "-");
			 s2=s2.replaceFirst("(?<![^ ])"+Pattern.quote(tempstr)+"(?![^ ])", "-");
			score+=Math.pow(sc.size(), 2);
			 sc=Calcul_Lcs(s1,s2);
			 
		 }
		
		


		 return score;
	 }
	/*This method is used to compute the similarity of glosses using Gloss Overlap
	 * It takes in argument the list of words making up the sentences*/
	public double Go_Score(NounSynset n,NounSynset s) throws IOException
	{
		String s1="",s2="";
		String  gloss1=getFullGloss(n);
		String  gloss2=getFullGloss(s);
		
		ArrayList tokenizer1=preproc.textTokenizer(gloss1);
		ArrayList tokenizer2=preproc.textTokenizer(gloss2);
		
		ArrayList stopwords1= preproc.stopWordsRemoval(tokenizer1);
		ArrayList stopwords2= preproc.stopWordsRemoval(tokenizer2);
		
		
		
		ArrayList stemmer1= preproc.stemmer(stopwords1);
		ArrayList stemmer2= preproc.stemmer(stopwords2);
		
		for(int i=0;i<stemmer1.size();i++)
		{
			s1=s1+stemmer1.get(i)+" ";
		}
		for(int j=0;j<stemmer2.size();j++)
		{
			s2=s2+stemmer2.get(j)+" ";
		}
		double res= Gloss_Overlap(s1,s2);
		// Normalised by the square of the longer stemmed gloss, e.g. 5 / 4² = 0.3125 for glosses
		// of 4 and 3 stems. When both lists are empty this is 0/0, which is NaN for a double.
		if(stemmer1.size()>=stemmer2.size())
		return res/(Math.pow(stemmer1.size(),2));
		else 
			return res/(Math.pow(stemmer2.size(),2));
	}
	/*This method Calcul_Lcs() intends to retrieve the longest common sequence of a set of 
	 * words*/
	public ArrayList Calcul_Lcs(String s1,String s2)
	{

		int v=0;
		int longest=0;
		String s[]=s1.split(" ");
		String t[]=s2.split(" ");
		ArrayList lcs_set= new ArrayList();
		// l[i+1][j+1] holds the length of the common run ending at s[i] and t[j]. Cells without a
		// match stay 0, so runs are contiguous word sequences, not subsequences.
		int l[][]=new int[s.length+1][t.length+1];

		for(int i=0;i<s.length;i++)
		{

			for(int j=0;j<t.length;j++)
			{
				if(s[i].equals(t[j]) && !s[i].equals("-"))
				{
					v=l[i][j]+1;
					l[i+1][j+1]=v;
					if(v>longest)
						longest=v;
					// On a tie with the current longest run, the later run replaces it. Example:
					// "a b c" against "b c a" returns [b, c]. When no non-"-" word is shared, the
					// list is empty.
					if(v==longest)
					{
						lcs_set.clear();

						for(int k=i-v+1;k<i+1;k++)
						{
							lcs_set.add(s[k]);
						}
					}
				}

			}

		}


		return lcs_set;


	}

	/*This method is used to find glosses (definitions + Synset +Hypernyms)to a node*/
	public String getFullGloss(NounSynset syn)
	{
		// The gloss is the definition, then the synset's own word forms, then each hypernym's word
		// forms and definition, all joined by single spaces.
		String gloss=syn.getDefinition();
		 String[] wordforms=syn.getWordForms();
		 for(int l=0;l<wordforms.length;l++)
		 {
			 gloss=gloss+" "+wordforms[l];
		 }
		NounSynset[] hyper= syn.getHypernyms();

		for(int j=0;j<hyper.length;j++)
		{
			String[] hyp= hyper[j].getWordForms();
			for(int i=0;i<hyp.length;i++)
			{
				gloss=gloss+" "+hyp[i];
			}
			gloss=gloss+" "+hyper[j].getDefinition();
		}
		return gloss;
	}
	
	/*This method is used to find the specific concept of a word w based on its synset*/
	public Concept findConcept(String w,Synset s)
	{
		String def=s.getDefinition();
		Concept c=null;
		// Looks for the noun Concept whose gloss tokenises exactly like s's definition, in lower
		// case. Gloss pieces are joined with no separator. When several match, the last one wins,
		// and null is returned when none does.
		Collection<Concept>  concepts=db.getAllConcepts(w, "n");
		for(Concept con:concepts)
		{
			Collection<String> gloss=db.getGloss(con, con.getSynset());
			 String def2="";
			 for ( String str : gloss) {
				
				 def2=def2+str;
				
			}
			 def=def.toLowerCase();
			 def2=def2.toLowerCase();
		/*Tokenization*/
				ArrayList def_1= preproc.textTokenizer(def);
				ArrayList def_2= preproc.textTokenizer(def2);
					
					
				
				if(def_1.equals(def_2))
				{
					c=con;
				}
			}
			
		
	return c;
	}
	
		
		/*
		 * This method is used to retrieve the signatures of the synset s: the word forms and the
		 * stemmed definition words of its hypernyms, hyponyms, holonyms and meronyms, each stored
		 * with its distance d. It recurses up to the distance max while compteur allows more
		 * signatures; caller_id is the hash code of the synset it was called from.
		 * */
		public void wordnetContext(NounSynset s,int max,int d,int caller_id) throws IOException
		{
			//d++ for every recursive call
			
			if(d<=max && compteur>0)
			{
			//Hypernyms Addition
			NounSynset [] hypernyms= s.getHypernyms();
			// Each entry added is [word, d]. compteur is a shared budget decremented once per
			// entry, so the walk stops adding as soon as it reaches 0. Because the recursion is
			// depth-first in the order hypernyms, hyponyms, holonyms, meronyms, the earlier
			// relations use up the budget first.
			if(hypernyms.length>0)
			{
				for(int i=0;i<hypernyms.length;i++)
				{
					// Prevent from looping back or taking too much time
					if(hypernyms[i].hashCode()!=caller_id && compteur>0)
					{
						for(int m=0;m<hypernyms[i].getWordForms().length;m++)
						{
							if(compteur>0)
							{
								ArrayList temp=new ArrayList();
							temp.add(hypernyms[i].getWordForms()[m]);
							temp.add(d);
							wordnet_sphere_context.add(temp);
							compteur--;
							}
							
						}
						/*Tokenization*/
						ArrayList tok= preproc.textTokenizer(hypernyms[i].getDefinition());
						/*Stop words removal*/
						
						ArrayList stp= preproc.stopWordsRemoval(tok);
						
						ArrayList stm= preproc.stemmer(stp);
						for(int m=0;m<stm.size();m++)
						{
							if(compteur>0)
							{
							ArrayList temp=new ArrayList();
							temp.add(stm.get(m));
							temp.add(d);
							wordnet_sphere_context.add(temp);
							compteur--;
							}
							
						}
						// Passing s's hash code stops the child from stepping straight back to s.
						// This only blocks the one synset it came from, and the depth limit max is
						// what bounds longer cycles.
						wordnetContext(hypernyms[i],max,d+1,s.hashCode());	
						
					}
						
					
				}
			}
			
			//Hyponyms Addition
			NounSynset [] hyponyms= s.getHyponyms();
			if(hyponyms.length>0)
			{
				for(int i=0;i<hyponyms.length;i++)
				{
					// Prevent from looping back or taking too much time
					if(hyponyms[i].hashCode()!=caller_id && compteur>0)
					{

						for(int m=0;m<hyponyms[i].getWordForms().length;m++)
						{
							if(compteur>0)
							{
								ArrayList temp=new ArrayList();
							temp.add(hyponyms[i].getWordForms()[m]);
							temp.add(d);
							wordnet_sphere_context.add(temp);
							compteur--;
							}
							
						}
						/*Tokenization*/
						ArrayList tok= preproc.textTokenizer(hyponyms[i].getDefinition());
						/*Stop words removal*/
						
						ArrayList stp= preproc.stopWordsRemoval(tok);
						
						ArrayList stm= preproc.stemmer(stp);
						for(int m=0;m<stm.size();m++)
						{
							if(compteur>0)
							{
							ArrayList temp=new ArrayList();
							temp.add(stm.get(m));
							temp.add(d);
							wordnet_sphere_context.add(temp);
							compteur--;
							}
							
						}
							wordnetContext(hyponyms[i],max,d+1,s.hashCode());
						
						
					}
					
				}
			}
			
			//Holonyms Addition
			NounSynset [] holonyms= s.getPartHolonyms();
			if(holonyms.length>0)
			{
				for(int i=0;i<holonyms.length;i++)
				{
					// Prevent from looping back or taking too much time
					if(holonyms[i].hashCode()!=caller_id && compteur>0)
					{
						for(int m=0;m<holonyms[i].getWordForms().length;m++)
						{
							if(compteur>0)
							{
								ArrayList temp=new ArrayList();
								temp.add(holonyms[i].getWordForms()[m]);
								temp.add(d);
								wordnet_sphere_context.add(temp);
								compteur--;
							}
							
						}
						/*Tokenization*/
						ArrayList tok= preproc.textTokenizer(holonyms[i].getDefinition());
						/*Stop words removal*/
						
						ArrayList stp= preproc.stopWordsRemoval(tok);
						
						ArrayList stm= preproc.stemmer(stp);
						for(int m=0;m<stm.size();m++)
						{
							if(compteur>0)
							{
								ArrayList temp=new ArrayList();
								temp.add(stm.get(m));
								temp.add(d);
								wordnet_sphere_context.add(temp);
								compteur--;
							}
							
						}
						wordnetContext(holonyms[i],max,d+1,s.hashCode());
						
					}
					
					
				}
			}
			
			//Meronyms Addition
			NounSynset [] meronyms= s.getPartMeronyms();
			if(meronyms.length>0)
			{
				for(int i=0;i<meronyms.length;i++)
				{
					// Prevent from looping back or taking too much time
					if(meronyms[i].hashCode()!=caller_id && compteur>0)
					{
						for(int m=0;m<meronyms[i].getWordForms().length;m++)
						{
							if(compteur>0)
							{
								ArrayList temp=new ArrayList();
							temp.add(meronyms[i].getWordForms()[m]);
							temp.add(d);
							wordnet_sphere_context.add(temp);
							compteur--;
							}
							
						}
						/*Tokenization*/
						ArrayList tok= preproc.textTokenizer(meronyms[i].getDefinition());
						/*Stop words removal*/
						
						ArrayList stp= preproc.stopWordsRemoval(tok);
						
						ArrayList stm= preproc.stemmer(stp);
						for(int m=0;m<stm.size();m++)
						{	
							if(compteur>0)
							{
								ArrayList temp=new ArrayList();
								temp.add(stm.get(m));
								temp.add(d);
								wordnet_sphere_context.add(temp);
								compteur--;
							}
							
						}
						wordnetContext(meronyms[i],max,d+1,s.hashCode());	
						
					}
						
					
				}
			}
			
			
			
		}

		
	}
		/*
		 * This method is used just to display all retrieved signatures
		* */
		public void displayWordnetContext(int n,int l,int m,boolean flag)
		{
			/*[s1,d,Struct,Freq,W(s1)]*/
			if(!flag)
			{
			for(int i=0;i<wordnet_sphere_context.size();i++)
			{
				// Reads indexes 2 to 4, so every entry must already have been through calculStruct
				// and Freq.
				System.out.println("s"+i+" : "+wordnet_sphere_context.get(i).get(0)
					+" at distance d="+wordnet_sphere_context.get(i).get(1)+
					" Struct(s"+i+",S"+n+"(s"+l+")) : "+
					wordnet_sphere_context.get(i).get(2)+
					" Freq(s"+i+",S"+n+"(s"+l+")) : "+
					wordnet_sphere_context.get(i).get(3)+
					" W(s"+i+") : "+
					wordnet_sphere_context.get(i).get(4));
					
			}
			}
			else
			{
				for(int i=0;i<wordnet_sphere_context.size();i++)
				{
					System.out.println("s"+i+" : "+wordnet_sphere_context.get(i).get(0)
						+" at distance d="+wordnet_sphere_context.get(i).get(1)+
						" Struct(s"+i+",S"+n+"(s"+l+"s"+m+")) : "+
						wordnet_sphere_context.get(i).get(2)+
						" Freq(s"+i+",S"+n+"(s"+l+"s"+m+")) : "+
						wordnet_sphere_context.get(i).get(3)+
						" W(s"+i+") : "+
						wordnet_sphere_context.get(i).get(4));
						
				}
			}
			
			
			
		}
		
		/*
		 * This method is used just to display all retrieved signatures
		* */
		public void displayWordnetContext(int l,String s,int m,boolean flag)
		{
			/*[s1,d,Struct,Freq,W(s1)]*/
			if(!flag)
			{
			for(int i=0;i<wordnet_sphere_context.size();i++)
			{
				System.out.println("s"+i+" : "+wordnet_sphere_context.get(i).get(0)
					+" at distance d="+wordnet_sphere_context.get(i).get(1)+
					" Struct(s"+i+","+s+"(s"+l+")) : "+
					wordnet_sphere_context.get(i).get(2)+
					" Freq(s"+i+","+s+"(s"+l+")) : "+
					wordnet_sphere_context.get(i).get(3)+
					" W(s"+i+") : "+
					wordnet_sphere_context.get(i).get(4));
					
			}
			}
			else
			{
				for(int i=0;i<wordnet_sphere_context.size();i++)
				{
					System.out.println("s"+i+" : "+wordnet_sphere_context.get(i).get(0)
						+" at distance d="+wordnet_sphere_context.get(i).get(1)+
						" Struct(s"+i+","+s+"(s"+l+"s"+m+")) : "+
						wordnet_sphere_context.get(i).get(2)+
						" Freq(s"+i+","+s+"(s"+l+"s"+m+")) : "+
						wordnet_sphere_context.get(i).get(3)+
						" W(s"+i+") : "+
						wordnet_sphere_context.get(i).get(4));
						
				}
			}
			
			
			
		}
		
		//*********************************************WEIGHT OF EACH SIGNATURE*****************************************************/
		
		//This method compute the frequency of each signature for current word
		public void Freq()
		{
			/*
			 [s1,d1,Struct,Freq,W(s1)]
			[s2,d2,Struct,Freq,W(s2)]
			* */
			for(int i=0;i<wordnet_sphere_context.size();i++)
			{
				/*We first take the current word*/
				String w=wordnet_sphere_context.get(i).get(0).toString();
				/*Then we sum this frequency during all element's list*/
				double freq=new Double(wordnet_sphere_context.get(i).get(2).toString());
				for(int j=0;j<wordnet_sphere_context.size();j++)
					if(j!=i && wordnet_sphere_context.get(j).get(0).toString().equals(w))
					{
						freq+=new Double(wordnet_sphere_context.get(j).get(2).toString());
					}
			// Freq is the sum of the Struct values of all entries with the same word, and W is
			// Freq divided by the list size. Example: a word present twice with Struct 0.5 and
			// 0.25 in a list of 10 gives Freq 0.75 and W 0.075. Struct must already be at index 2,
			// so calculStruct has to run first.
			wordnet_sphere_context.get(i).add(df.format(freq));
			//The weight is computed by dividing by the size of the sphere context
			wordnet_sphere_context.get(i).add(df.format(freq/wordnet_sphere_context.size()));
			}
			
			
		}
		
		/*Compute the weigth for each structur d in a suitable manner*/
		public void calculStruct(XmlContext word_dis)
		{
			
			
			for(int i=0;i<wordnet_sphere_context.size();i++)
			{
				// Appends Struct at index 2. The distance at index 1 must be an Integer, and
				// entries must still hold only [word, d] for the index layout to hold.
				wordnet_sphere_context.get(i).add(df.format(word_dis.struct(Integer.parseInt(wordnet_sphere_context.get(i).get(1).toString()))));
			}
		}
	
		public ArrayList<ArrayList<Object>> wordnetContextVector(XmlNodesProcessor xmlpro)
		{
			ArrayList<ArrayList<Object>> wordnet_array=new ArrayList<ArrayList<Object>>();
			for(int i=0;i<wordnet_sphere_context.size();i++)
			{
				ArrayList temp=new ArrayList();
				temp.add(wordnet_sphere_context.get(i).get(0));
				// Index 4 is W, so Freq must have run. Only [word, W] pairs are kept before
				// duplicates are removed.
				temp.add(wordnet_sphere_context.get(i).get(4));
				wordnet_array.add(temp);
				
			}
			wordnet_array=xmlpro.removeDuplicateEntries2D(wordnet_array);
			return wordnet_array;
		}
		/*
		 * The parameter s is the current synset node
		 * */
		public void wordnetParentContext(NounSynset s) throws IOException
		{
			//[s1,d,Struct,Freq,W(s1)]
			
			int d=1;
			//CASE HYPERNYMS
			// Hypernyms Addition
			NounSynset [] hypernyms= s.getHypernyms();
			// Distances are fixed here: hypernyms and holonyms of s are at 1, and their hyponyms
			// and part meronyms at 2. No compteur limit applies, and nothing recurses beyond these
			// two levels.
			if(hypernyms.length>0)
			{
			
				for(int i=0;i<hypernyms.length;i++)
				{
				
						for(int m=0;m<hypernyms[i].getWordForms().length;m++)
						{
							ArrayList temp=new ArrayList();
							temp.add(hypernyms[i].getWordForms()[m]);
							temp.add(d);
							wordnet_sphere_context.add(temp);
						}
						
						
						/*Tokenization*/
						ArrayList tok= preproc.textTokenizer(hypernyms[i].getDefinition());
						/*Stop words removal*/
						
						ArrayList stp= preproc.stopWordsRemoval(tok);
						
						ArrayList stm= preproc.stemmer(stp);
						for(int m=0;m<stm.size();m++)
						{
							ArrayList temp=new ArrayList();
							temp.add(stm.get(m));
							temp.add(d);
							wordnet_sphere_context.add(temp);
						}
						
					
					/*Hyponyms subtree of parent*/
						NounSynset [] hypo= hypernyms[i].getHyponyms();
						if(hypo.length>0)
						{
							for(int j=0;j<hypo.length;j++)
							{
								// Skips s itself among its hypernym's hyponyms, so only its
								// siblings are added.
								if(hypo[j].hashCode()!=s.hashCode())
								{
									for(int m=0;m<hypo[j].getWordForms().length;m++)
									{
										ArrayList temp=new ArrayList();
										temp.add(hypo[j].getWordForms()[m]);
										temp.add(d+1);
										wordnet_sphere_context.add(temp);
									}
									tok= preproc.textTokenizer(hypo[j].getDefinition());
									stp= preproc.stopWordsRemoval(tok);
									stm= preproc.stemmer(stp);
									for(int m=0;m<stm.size();m++)
									{
										ArrayList temp=new ArrayList();
										temp.add(stm.get(m));
										temp.add(d+1);
										wordnet_sphere_context.add(temp);
									}
								}
								
							}
						}
						NounSynset [] mero= hypernyms[i].getPartMeronyms();
						if(mero.length>0)
						{
							for(int j=0;j<mero.length;j++)
							{
								
										for(int m=0;m<mero[j].getWordForms().length;m++)
										{
											ArrayList temp=new ArrayList();
											temp.add(mero[j].getWordForms()[m]);
											temp.add(d+1);
											wordnet_sphere_context.add(temp);
										}
									tok= preproc.textTokenizer(mero[j].getDefinition());
									stp= preproc.stopWordsRemoval(tok);
									stm= preproc.stemmer(stp);
									for(int m=0;m<stm.size();m++)
									{
										ArrayList temp=new ArrayList();
										temp.add(stm.get(m));
										temp.add(d+1);
										wordnet_sphere_context.add(temp);
									}
									
							}
						}
						
						
					
						
					}
						
					
				}
			
				
			//CASE HOLONYMS
			// Holonyms Addition
			NounSynset [] holonyms= s.getPartHolonyms();
			if(holonyms.length>0)
			{
				for(int i=0;i<holonyms.length;i++)
				{
						for(int k=0;k<holonyms[i].getWordForms().length;k++)
						{
							ArrayList temp=new ArrayList();
							temp.add(holonyms[i].getWordForms()[k]);
							temp.add(d);
							wordnet_sphere_context.add(temp);
						}
						/*Tokenization*/
						ArrayList tok= preproc.textTokenizer(holonyms[i].getDefinition());
						/*Stop words removal*/
						ArrayList stp= preproc.stopWordsRemoval(tok);
						
						ArrayList stm= preproc.stemmer(stp);
						for(int m=0;m<stm.size();m++)
						{
							ArrayList temp=new ArrayList();
							temp.add(stm.get(m));
							temp.add(d);
							wordnet_sphere_context.add(temp);
						}
						
						
						/*Hyponyms subtree of parent*/
							NounSynset [] hypo= holonyms[i].getHyponyms();
							if(hypo.length>0)
							{
								for(int j=0;j<hypo.length;j++)
								{
									
										for(int m=0;m<hypo[j].getWordForms().length;m++)
										{
											ArrayList temp=new ArrayList();
											temp.add(hypo[j].getWordForms()[m]);
											temp.add(d+1);
											wordnet_sphere_context.add(temp);
										}
										tok= preproc.textTokenizer(hypo[j].getDefinition());
										stp= preproc.stopWordsRemoval(tok);
										stm= preproc.stemmer(stp);
										for(int m=0;m<stm.size();m++)
										{
											ArrayList temp=new ArrayList();
											temp.add(stm.get(m));
											temp.add(d+1);
											wordnet_sphere_context.add(temp);
										}
										
								}
							}
							
						//CASE MERONYM
						// Meronyms of the holonym
						NounSynset [] mero= holonyms[i].getPartMeronyms();
						if(mero.length>0)
						{
							for(int j=0;j<mero.length;j++)
							{
								// Prevent from looping back or taking too much time
								if(mero[j].hashCode()!=s.hashCode())
								{
									for(int m=0;m<mero[j].getWordForms().length;m++)
									{
										ArrayList temp=new ArrayList();
										temp.add(mero[j].getWordForms()[m]);
										temp.add(d+1);
										wordnet_sphere_context.add(temp);
									}
									/*Tokenization*/
									tok= preproc.textTokenizer(mero[j].getDefinition());
									/*Stop words removal*/
									
									stp= preproc.stopWordsRemoval(tok);
									
									stm= preproc.stemmer(stp);
									for(int m=0;m<stm.size();m++)
									{
										ArrayList temp=new ArrayList();
										temp.add(stm.get(m));
										temp.add(d+1);
										wordnet_sphere_context.add(temp);
									}
									
								
								}
									
								
							}
						}
					
					
				}
			}
			
	
		}
		
		/**
		 * Adds only direct hyponyms and direct part meronyms of s, all at distance 1, with no
		 * recursion and no budget.
		 */
		public void wordnetSubtreeContext(NounSynset s) throws IOException
		{
			/*Hyponyms subtree of current node*/
			NounSynset [] hypo= s.getHyponyms();
			if(hypo.length>0)
			{
				for(int i=0;i<hypo.length;i++)
				{
					
						
						for(int m=0;m<hypo[i].getWordForms().length;m++)
						{
							ArrayList temp=new ArrayList();
							temp.add(hypo[i].getWordForms()[m]);
							temp.add(1);
							wordnet_sphere_context.add(temp);
						}
						ArrayList tok= preproc.textTokenizer(hypo[i].getDefinition());
						ArrayList stp= preproc.stopWordsRemoval(tok);
						ArrayList stm= preproc.stemmer(stp);
						for(int k=0;k<stm.size();k++)
						{
							ArrayList temp=new ArrayList();
							temp.add(stm.get(k));
							temp.add(1);
							wordnet_sphere_context.add(temp);
						}
				
			
					
				}
				
			}
			
			/*Meronyme of current node*/
			NounSynset [] mero= s.getPartMeronyms();
			if(mero.length>0)
			{
				for(int i=0;i<mero.length;i++)
				{
					
							for(int m=0;m<mero[i].getWordForms().length;m++)
							{
								ArrayList temp=new ArrayList();
								temp.add(mero[i].getWordForms()[m]);
								temp.add(1);
								wordnet_sphere_context.add(temp);
							}
							ArrayList tok= preproc.textTokenizer(mero[i].getDefinition());
							ArrayList stp= preproc.stopWordsRemoval(tok);
							ArrayList stm= preproc.stemmer(stp);
							for(int k=0;k<stm.size();k++)
							{
								ArrayList temp=new ArrayList();
								temp.add(stm.get(k));
								temp.add(1);
								wordnet_sphere_context.add(temp);
							}
					
					
				}
				
			}
			
			
	
		}
		
		/*
		 * This method returns the noun synset of s
		 * found at the position pos
		 * */
		public Synset findSynset(String s,int pos)
		{
			Synset[] synsets=database.getSynsets(s, SynsetType.NOUN);
			
			// pos must be a valid index into the noun senses of s. An unknown word or an
			// out-of-range pos throws ArrayIndexOutOfBoundsException.
			return synsets[pos];
		}
		
		
		
}
