package dalberel;

import edu.washington.cs.knowitall.morpha.MorphaStemmer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Text preprocessing helpers for node names and text: stopword removal, abbreviation expansion,
 * tokenizing and stemming.
 */
public class Preprocessing {
	
	//*********************** Stopword Removal Function *************************
	public ArrayList stopWordsRemoval(ArrayList ar) throws IOException
	{
		BufferedReader br = null;
		boolean flag=false;
		ArrayList<String> stopWords;
		ArrayList a=new ArrayList();
		stopWords=new ArrayList<String>();
		//**Load stopwords file**
		br = new BufferedReader(new FileReader("stopwords.txt"));

	      String line;

	      //read line by line
	      while((line = br.readLine()) != null) {
	          stopWords.add(line.trim());
	      }
	      br.close();
	      // Tokens are lowercased before comparison but stopwords.txt entries are only trimmed, so
	      // only lowercase entries can match. Kept tokens keep their original case and order.
	      for(int i=0;i<ar.size();i++)
	      {
	    	  for(int j=0;j<stopWords.size();j++)
	    	  {
	    		  //Check if each word is a stop word
	    		  if(ar.get(i).toString().toLowerCase().equals(stopWords.get(j))){
	    			 flag=true;
	    			 break;
	    		  }
	    		  else
	    			  flag=false;
	    	  }
	    	  if(flag==false)
	    		  a.add(ar.get(i));
	      }
		return a;
	}
	

	
	//************* Resolving Abbreviations Function **********************
	/* This method is used to expand a given abbreviation token into its full form if any*/
	public String resolveAbb(String s) throws FileNotFoundException, IOException{
		
		// Each line is read as key=expansion; the first line whose key equals s exactly, case
		// included, gives the result.
		BufferedReader br=new BufferedReader(new FileReader("abbreviations.txt"));		
		String sCurrentLine;
		String[] arrAbb;
        while ((sCurrentLine = br.readLine()) != null) {
        	//Check if a token is an abbreviation
        	arrAbb=sCurrentLine.split("=");
        	if(arrAbb[0].equals(s)){
        		br.close();
        		return arrAbb[1];
        	}
        }
        br.close();
		// An empty string means s has no expansion.
		return "";
	}
	
	//**************************************************************
			
	/*This method is used to split each node name using the underscore symbol*/
	public ArrayList underscoreTokenizer(String s)
	{
		ArrayList<String> tokens=new ArrayList<String>();
		// StringTokenizer drops empty tokens, so "a__b_" yields [a, b].
		StringTokenizer st=new StringTokenizer(s,"_");
		while(st.hasMoreTokens())
			tokens.add(st.nextToken());
		return tokens;
	}
	
	
	/**This method is used to split a set of sentences into a set of tokens*/
	public ArrayList textTokenizer(String s)
	{
		ArrayList<String> tokens=new ArrayList<String>();
		// Every listed character, space included, is a separator and never appears inside a token.
		StringTokenizer st=new StringTokenizer(s,"$;,'.:-()_ ");
		while(st.hasMoreTokens())
			tokens.add(st.nextToken());
		return tokens;
	}
	
	//************ Stemming Function **********************
	
	public ArrayList stemmer(ArrayList a)
	{
		MorphaStemmer ms = new MorphaStemmer();
		ArrayList<String> st=new ArrayList<String>();
		for(int i=0;i<a.size();i++)
		{
			// Lowercased before stemming, so all output is lowercase; order follows the input.
			st.add(ms.morpha(a.get(i).toString().toLowerCase()));
		}
		return st;
	}
	
}
