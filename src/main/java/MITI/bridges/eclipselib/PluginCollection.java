/*
 * Groups plugins by their id in a sorted map of sorted sets, so several plugins can share one id.
 * findPlugin returns the first plugin of the set in the set's own ordering, or null for an unknown
 * id. A plugin that compares equal to one already in its set is logged and not stored.
 */
package MITI.bridges.eclipselib;

import MITI.messages.MIRModelBridge.BLIB;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class PluginCollection {
	
	public Plugin findPlugin(String id){
		 Set<Plugin> plugins = container.get(id);
         if(plugins == null){
        	 return null;
         }
         Iterator<Plugin> iter = plugins.iterator();
         return iter.hasNext() ? iter.next():null;
         
	}
	
	public void addPlugin(Plugin p){
        Set<Plugin> plugins = container.get(p.id);
        if(plugins == null){
            plugins = new TreeSet<Plugin>();
            container.put(p.id, plugins);
        }               
        // TreeSet.add compares with the Plugin ordering, so "duplicate" here means comparing
        // equal, not necessarily being the same object.
        if(!plugins.add(p)){
        	BLIB.DBG_DEBUG.log("Duplicate usage of plugin: "+p.toString());
        }		
	}
	
	@Override
	public String toString(){
		return container.keySet().toString();
	}

private TreeMap<String,Set<Plugin>> container = new TreeMap<String, Set<Plugin>>();

}
