package org.jaltavia.clusterization;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.jaltavia.comparison.CompareTablePart;

public class SplitTable {
	public static final String logf = "split.log";
	
	CompareTablePart table;
	List fileNames;
	private int minsize;
	private int maxsize;
	private double step; // increment of the threshold in each splitting round
	private int[] parents;// for identifying the parents of components
	private int[] heights;
	private List components;
	
	private String tableFile;
	private String fileName;
	private PrintWriter log;
	
	public void setMinSize(int minSize) {
		this.minsize=minSize;
	}
	
	public void setMaxSize(int maxSize) {
		this.maxsize=maxSize;
	}
	
	public double getDifference(String id1,String id2) {
		return table.getDifference(id1, id2);
	}
	
	/**
	 * Run the size splitting.
	 * The threshold starts at 0.01 and is raised by step until it reaches 1.
	 * Each step it takes out all the components which are not larger than
	 * maxsize; those of them smaller than minsize are dropped. The 
	 * process terminates when there is no connected component in the set of 
	 * nodes that is at least maxsize.
	 * 
	 */
	public List split() {
		this.components = new ArrayList(); 	
		double value = 0.01;
		// Clamps step into (0, 1) so the threshold always advances and the loop ends.
		if (this.step >= 1.0)
			this.step = 0.99;
		if (this.step <= 0)
			this.step = 0.01;
		// Empty at first, so hasLargerComponent returns true and the first round runs.
		List comp = new ArrayList(); // result of component decomposition
		// With step 0.1 the rounds use 0.01, 0.11 … 0.91, then value reaches 1.01 and the loop
		// stops.
		while (value < 1.0 && this.hasLargerComponent(comp, maxsize)) {
			comp = this.getComponents(fileNames, value);
			value = value + step;
			// Removes finished nodes from fileNames, so later rounds only see nodes still in
			// oversized components.
			handleFinished(this.fileNames, comp); 
			log.println(value+"   "+components.size()+"   "+comp.size()+"  "+fileNames.size());
			log.flush();
		}
		log.close();
		return this.components;
	}
	
	/**
	 * This method takes one component after another and checks if it is not
	 * larger than maxsize. If so, it removes its nodes from further handling
	 * and, when it has at least minsize nodes, keeps it as a result component.
	 * @param nodes		list of nodes still being handled
	 * @param comp		list of nodes' components.
	 */
	private void handleFinished(List nodes, List comp) {
		Iterator iter = comp.iterator();
		while (iter.hasNext()) {
			List c = (List)iter.next();
			// Components above maxsize stay for the next round. Those below minsize are removed
			// from nodes and discarded.
			if (c.size() <= maxsize) {
				nodes.removeAll(c);
				if (c.size() >= minsize)
					components.add(c);
			}
		}
	}
	
	/**
	 * Check the condition if the component with at least the given size
	 * still exists. 
	 * @param comp				components we check
	 * @param limit				limit in the size
	 * @return true if the component is found or there are no components yet. Otherwise false.
	 */
	private boolean hasLargerComponent(List comp, int limit){
		boolean bigger = false;
		if (comp.size() < 1)
			return true;
		Iterator iter = comp.iterator();
		while (iter.hasNext()) {
			List list = (List)iter.next();
			// The limit is inclusive, so a component of exactly maxsize keeps the loop going one
			// more round.
			if (list.size() >= limit) {
				bigger = true;
				break;
			}
		}
		return bigger;
	}
	
	
	/**
	 * Compute components of the graph given by ids of nodes and 
	 * the comparison table.
	 * @param nodes			list of ids of nodes
	 * @param min			nodes whose difference exceeds this value are connected
	 * @return list of components of the graph
	 */
	protected List getComponents(List nodes,double min) {
		// for better speed create the DS for searching for sets
		this.parents = new int[nodes.size()];
		// Rebuilt each call. Index i stands for nodes.get(i).
		this.heights = new int[nodes.size()];
		// a set of indexes of current components
		Set sets = new HashSet();
		
		for (int i=0;i<parents.length;i++) {
			parents[i]=i;
			sets.add(new Integer(i));
		}
		
		// iterate through nodes
		for (int i=0;i<nodes.size()-1;i++) {
			for (int j=i+1;j<nodes.size();j++) {
				// if connected then union them
				if (getDifference((String)nodes.get(i),(String)nodes.get(j))>min) {
					int rooti=findSet(i);
					int rootj=findSet(j);
					if (rooti!=rootj) {
						int root=union(rooti,rootj);
						sets.remove(new Integer(rooti));
						sets.remove(new Integer(rootj));
						sets.add(new Integer(root));
					}
				}
			}
			// Once all nodes share one set, further pairs cannot change the result.
			if (sets.size() < 2) break;
			if (i % 20 == 0)  {
				log.println(i+"  "+sets.size());
				log.flush();
			}
		}
		// Indexed by root. Roots are node indexes, so n slots suffice.
		List[] comps=new List[nodes.size()];
		for (int i=0;i<parents.length;i++) {
			int k=findSet(i);
			if (comps[k]==null)
				comps[k]=new ArrayList();
			comps[k].add(nodes.get(i));
		}
		List result=new ArrayList();
		for (int i=0;i<comps.length;i++) {
			if (comps[i]!=null)
				result.add(comps[i]);
		}
		return result;
	}
	
	private int findSet(int i) {
		// Path compression: every node on the way ends up pointing straight at the root.
		if (parents[i]!=i)
			parents[i]=findSet(parents[i]);
		return parents[i];
	}
	
	private int union(int root1, int root2) {
		// Determine if one has higher height than the other
		if(heights[root1]<heights[root2]){
			// if root1 is the lower set, then its parent is root2 set
			parents[root1]=parents[root2];
			heights[root2]=heights[root1]+heights[root2]+1;
			return parents[root2];
		}
		else{
			// if root2 is the lower set, then its parent is root1 set
			parents[root2]=parents[root1];
			heights[root1]=heights[root1]+heights[root2]+1;
			return parents[root1];
		}
	}
	
	/**
	 * Save the components to disk. Each component whose size is in the limit
	 * is stored to file. And each file itself is put to the list file.
	 * 
	 */
	public void saveComponents() {
		try {
			int i=0;
			File listFile=new File(fileName);
			listFile.createNewFile();
			PrintWriter lfOut=new PrintWriter(new FileOutputStream(listFile));
			Iterator iter=components.iterator();
			while (iter.hasNext()) {
				List component=(List)iter.next();
				try {
					// Components go to <cat>0, <cat>1, …. A failed component is not listed, but
					// its number is still used up.
					File f=new File(fileName+(i++));
					f.createNewFile();
					PrintWriter out=new PrintWriter(new FileOutputStream(f));
					Iterator iter2=component.iterator();
					while (iter2.hasNext()) {
						String fName=(String)iter2.next();
						out.println(fName);
					}
					out.close();
					// The list file gets the bare name, without directory.
					lfOut.println(f.getName());
				} catch  (Exception e) {
					e.printStackTrace();
				} 
			}
			lfOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/** 
	 * Set the step which is made in the clusterising process
	 * @param value increment of the threshold
	 */
	public void setStep(double value) {
		this.step=value;
	}
	
	public void loadInit(String iniFile) {
		Properties prop=new Properties();
		try (FileInputStream in=new FileInputStream(iniFile)) {
			prop.load(in);
			tableFile=prop.getProperty("table");
			fileName=prop.getProperty("cat");
			// max and min must be present and numeric. Otherwise NumberFormatException escapes the
			// catch blocks.
			this.setMaxSize(Integer.parseInt(prop.getProperty("max")));
			this.setMinSize(Integer.parseInt(prop.getProperty("min")));
			this.setStep(Double.parseDouble((prop.getProperty("step"))));
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// load the table and its file names
		table=new CompareTablePart();
		table.loadTable(tableFile);
		// Copied so that split can remove nodes without changing the table's own file list.
		fileNames=new ArrayList(table.getFiles());
		
		File f=new File(SplitTable.logf);
		try {
			f.createNewFile();
			// split closes this log, so each loaded instance supports one split.
			log=new PrintWriter(new FileOutputStream(f));
		} catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * @param args init file
	 */
	public static void main(String[] args) {
		if (args.length != 1) {
			System.out.println("Usage: SplitTable <inifile");
			return;
		}
		SplitTable split = new SplitTable();
		split.loadInit(args[0]);
		split.split();
		split.saveComponents();
	}

}
