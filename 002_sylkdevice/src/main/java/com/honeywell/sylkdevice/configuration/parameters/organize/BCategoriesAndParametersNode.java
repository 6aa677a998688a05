/*
 * Keeps a tree of category nodes, each holding parameter nodes that point by ord to visible Sylk
 * parameters of the parent TR7X device, and keeps that tree matched to each parameter's category
 * value. The load action returns unless it runs in a station, the parent is a TR7X device and its
 * container enables the feature. It then drops parameter nodes whose ord no longer resolves,
 * groups the device's organizable visible parameters by category, adds missing categories and
 * parameters, and removes those no longer present. Edits made by this sync pass a
 * BCategoryAndParamterOrganizeContext so that removal callbacks skip their reset step. Reordering
 * at steady state marks the device configuration as not downloaded.
 */
package com.honeywell.sylkdevice.configuration.parameters.organize;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR7XSylkDevice;
import com.honeywell.sylkdevice.configuration.BNetworkSetpointParam;
import com.honeywell.sylkdevice.configuration.BSensorOffsetParam;
import com.honeywell.sylkdevice.configuration.BSylkComponent;
import com.honeywell.sylkdevice.configuration.BSylkParam;
import com.honeywell.sylkdevice.configuration.BSylkSensorParam;
import com.honeywell.sylkdevice.configuration.BTimeFieldParam;
import com.honeywell.sylkdevice.configuration.BTimeOfDayParam;
import com.honeywell.sylkdevice.configuration.BValueFromControllerParam;
import com.honeywell.sylkdevice.configuration.BValueFromWallModuleParam;
import com.honeywell.sylkdevice.util.SylkDeviceLogger;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.baja.collection.BITable;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraAction( name = "loadCategoriesAndParameters")
  public class BCategoriesAndParametersNode extends BSylkComponent
{
    /**
     * Lookup strings built once at class load through decode. TEXTS[0] is the enum tag used when
     * resetting a parameter, TEXTS[1] and TEXTS[2] are joined into the parameter query ord, and
     * TEXTS[3] to TEXTS[11] are the category and parameter names tested by isSpecialCategoryParam.
     */
    private static final String[] TEXTS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

  //region /*+ Action "loadCategoriesAndParameters" +*/
  public static final Action loadCategoriesAndParameters = newAction(0, null);
    /**
    * Invoke the loadCategoriesAndParameters action.
    */
    public void loadCategoriesAndParameters() { invoke(loadCategoriesAndParameters, null, null); }
  //endregion /*+ Action "loadCategoriesAndParameters" +*/

  //region /*+ Type +*/
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCategoriesAndParametersNode.class);
  //endregion /*+ Type +*/

    // Stored strings are masked with a repeating five-value XOR key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with a mask chosen by its position modulo 5, so index 7 gives 7
        // % 5 = 2 and mask 116. XOR undoes itself, so applying the same routine twice returns the
        // input.
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 75;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 113;
                    break;
                default:
                    mask = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded strings share one instance; the comparisons still use
        // equals.
        return new String(chars).intern();
    }
    
    @Override
    public boolean isChildLegal(BComponent child)
    {        
        // Only category nodes may sit directly under this node, which is why removed and renamed
        // can cast their slot value to BCategoryNode.
        return child instanceof BCategoryNode;
    }
    
    // Reset parameters' device properties to Auto when removing a category
    @Override
    public void removed( Property property, BValue oldValue, Context context )
    {
      super.removed(property, oldValue, context);
      
      // Removals made by updateCategoriesAndParametersNode carry this context and return here, so
      // a category dropped by the sync leaves its parameters' device values unchanged.
      if( context instanceof BCategoryAndParamterOrganizeContext ) return;
      
      BCategoryNode category = (BCategoryNode) oldValue;
      BParameterNode[] nodes = category.getChildren( BParameterNode.class );
      for( BParameterNode node : nodes )
      {
        resetParameterRange(node);
      }      
    }
    
    /**
     * Resolves the node's ord to its parameter and scans the parameter's sylkDevice enum range for
     * the first ordinal tagged TEXTS[0]. If that tag is absent, ordinal 0 is used. For example,
     * with ordinals 0, 1 and 2 and TEXTS[0] on 2, the value becomes 2. A resolve or cast failure
     * is logged and that parameter is left as it was.
     */
    private void resetParameterRange(BParameterNode node) 
    {             
        int value = 0;
        try {  
            BSylkParam param = (BSylkParam) node.getParameterOrd().resolve(Sys.getStation()).get();
            BEnumRange  range = param.getSylkDevice().getRange();
            for( int i : range.getOrdinals() )
            {
                String tag = range.getTag( i );
                if(TEXTS[0].equals(tag)){
                    value =  i;
                    break;
                }
            }
            
            param.setSylkDevice(BDynamicEnum.make( value, range ));
        }catch(Exception e){
            SylkDeviceLogger.getLogger().log( Level.SEVERE, e.getMessage(), e);
        }           
    }
    
    @Override
    public void renamed(Property property, String prevName, Context cx)
    {
        super.renamed(property, prevName, cx);
             
        // After the rename, the property already carries the new name, so getName on the category
        // returns the name written to the parameters.
        BCategoryNode category = (BCategoryNode) this.get(property);
        BParameterNode[] nodes = category.getChildren( BParameterNode.class );       
        for( BParameterNode node : nodes ) 
        {
           BSylkParam param;
           // Each parameter is tried on its own, so one unresolvable ord is logged and the
           // remaining parameters are still updated.
           try
           {
             param = (BSylkParam) node.getParameterOrd().resolve(Sys.getStation()).get();
             // The category slot is set under the organize context, so listeners that check for
             // that context can tell this write came from the tree.
             param.set(BSylkParam.category, BString.make(category.getName()), new BCategoryAndParamterOrganizeContext());
           }
           catch( Exception e )
           {
             SylkDeviceLogger.getLogger().log( Level.SEVERE, e.getMessage(), e);
           }
        }        
    }
 
    public void doLoadCategoriesAndParameters()
    {
        // Outside a running station, for example in an offline editor, the action does nothing.
        if(!Sys.isStation()) return;
                     
        BComplex device = this.getParent();
        
        if(!(device instanceof BTR7XSylkDevice))
            return;
                
        BISylkContainer bSylkContainer = SylkUtil.getSylkContainer( (BComponent) device);
        
        // The sync runs only when the device's Sylk container turns it on; otherwise the existing
        // tree is left as it is.
        if(bSylkContainer.enableCategoriesParamsNodeOnSylkDevice() ){
            this.updateCategoriesAndParametersNode((BTR7XSylkDevice) device);
        }
      
    }
    
    /**
     * Works on the device's own categories node, which need not be this instance. Unresolved nodes
     * are removed first, so the name snapshot taken afterwards lists only surviving nodes.
     */
    public void updateCategoriesAndParametersNode(BTR7XSylkDevice device) 
    {    
      BCategoriesAndParametersNode parent = device.getCategoriesAndParametersNode();
        
      removeUnresolvedParameters(parent);
        
      // Desired state is category name to parameter name to slot-path ord. The current tree is
      // then read as category name to the list of parameter node names.
      Map<String, Map<String, BOrd>> sensorCategories = groupParametersByCategory(device);
      
      Map<String, List<String>> parentCategories = getCategoryParameterNames(parent);
      
      //Add/Update Category & Parameter nodes under sylk device component
      for( String key : sensorCategories.keySet() )
      {              
          // Parameters with a blank or whitespace-only category get no node. A blank key is still
          // in sensorCategories, but it never matches a category node to be removed.
          if(key.trim().length() <= 0)
              continue;
          
          Map<String, BOrd>  params = sensorCategories.get(key);
            
          List<String> paramNameList = parentCategories.get(key); 
          
          BCategoryNode category;
                    
          // A category missing from the tree starts with an empty name list, so every one of its
          // parameters is added below.
          if( null == paramNameList )
          {
              category = new BCategoryNode();  
              
              paramNameList = new ArrayList<String>();
              
              parent.add(key, category, new BCategoryAndParamterOrganizeContext() );
          } 
          else 
          {
              category = (BCategoryNode) parent.get(key);
          }
          
          //Add new parameter node to existed category
          for( String paramName : params.keySet() )
          {       
              // Only names not already present are added, so existing nodes keep their position
              // and stored ord.
              if(!paramNameList.contains(paramName))
                  addParameterNode(key, category, paramName, params.get(paramName)); 
          }     
          
          Set<String> paramNameSets = params.keySet();
          
          //Remove deleted parameter node from existed category           
          for( String paramName : paramNameList ) 
          {
             // A node whose parameter left this category is removed here. If parameter P moves
             // from A to B, the pass for A removes P's node and the pass for B adds a new one.
             if(!paramNameSets.contains(paramName))
                 category.remove(paramName, new BCategoryAndParamterOrganizeContext() );
          }
      }
      
      Set<String> sensorCategorySets = sensorCategories.keySet();
      //Remove category nodes whose category no longer exists
      for( String categoryName : parentCategories.keySet() )
      {
          // Categories with no remaining organizable parameter are dropped under the organize
          // context, so removed() does not reset their parameters.
          if(!sensorCategorySets.contains(categoryName))
              parent.remove(categoryName, new BCategoryAndParamterOrganizeContext() );
      }
      
    }
    //Remove paramter nodes under category if parameter has been deleted.
    private void removeUnresolvedParameters(BCategoriesAndParametersNode parent){
          
        // A node is kept when resolving its ord does not throw; any exception removes it from its
        // category under the organize context.
        BCategoryNode[]  categoryNodes =  parent.getChildren(BCategoryNode.class);

        for(int i = 0; i < categoryNodes.length; i++){
            BParameterNode[]  paramNodes =  categoryNodes[i].getChildren(BParameterNode.class);
            for( int j = 0; j < paramNodes.length; j++){
                try {
                    BOrd  paramPathOrd = paramNodes[j].getParameterOrd();
                    
                    paramPathOrd.resolve(Sys.getStation());
                    
                }catch(Exception e){
                    
                    categoryNodes[i].remove(paramNodes[j].getName(), new BCategoryAndParamterOrganizeContext() );                       
                }                       
            }
        }
    }
    
    /**
     * Creates a node that holds only the parameter's ord and adds it under the parameter's name.
     * Because the name is the slot name, updateCategoriesAndParametersNode can detect duplicates
     * by name.
     */
    private void addParameterNode( String categoryName, BCategoryNode category, String parameterName, BOrd parameter ) 
    {
        BParameterNode parameterNode = new BParameterNode();
        
        parameterNode.setParameterOrd(parameter);
        
        // The listed category and parameter pairs are added with the HIDDEN flag but still take
        // part in the sync.
        if( isSpecialCategoryParam(categoryName, parameterName))
            category.add(parameterName, parameterNode, Flags.HIDDEN, new BCategoryAndParamterOrganizeContext());
        else
            category.add(parameterName, parameterNode, new BCategoryAndParamterOrganizeContext() );
    }
    
    /**
     * True only for these fixed pairs: TEXTS[5] with TEXTS[7]; TEXTS[3] with TEXTS[8], TEXTS[10]
     * or TEXTS[11]; TEXTS[4] with TEXTS[9] or TEXTS[6].
     */
    private boolean isSpecialCategoryParam(String categoryName, String parameterName) 
    {
        if (TEXTS[5].equals(categoryName) && TEXTS[7].equals(parameterName))
            return true;
        else if (TEXTS[3].equals(categoryName) && (TEXTS[8].equals(parameterName)
                || TEXTS[10].equals(parameterName)
                || TEXTS[11].equals(parameterName)))
            return true;
        else if (TEXTS[4].equals(categoryName) && (TEXTS[9].equals(parameterName)
                || TEXTS[6].equals(parameterName)))
            return true;
        else
            return false;
    }

    private Map<String,List<String>> getCategoryParameterNames(BCategoriesAndParametersNode parent) 
    {
        // LinkedHashMap keeps the categories in child order. Each list keeps its parameter nodes
        // in their current order.
        Map<String,List<String>> categories = new LinkedHashMap<String,List<String>>();
        
        BCategoryNode[]  categoryNodes =  parent.getChildren(BCategoryNode.class);

        for(int i = 0; i < categoryNodes.length; i++)
        {
            BParameterNode[]  paramNodes =  categoryNodes[i].getChildren(BParameterNode.class);
            List<String> paramNames = new ArrayList<String>();
            for( int j = 0; j < paramNodes.length; j++) 
            {
              paramNames.add(paramNodes[j].getName());
            }
            categories.put(categoryNodes[i].getName(), paramNames);
        }
            
        
        return categories;
    }

    private Map<String, Map<String, BOrd>> groupParametersByCategory(BTR7XSylkDevice sylkDevice) 
    {
        // Insertion order follows the query's row order, so new categories and parameters are
        // added in that order.
        Map<String, Map<String, BOrd>> sensorCategories = new LinkedHashMap<String, Map<String, BOrd>>();
       
        // The container is found from this component rather than from the device argument.
        List<BSylkParam> visibleParams = getVisibleParams(SylkUtil.getSylkContainer(this), sylkDevice);
        
        for(BSylkParam param : visibleParams ) 
        {
            if (isOrganizableParam(param))
                addParamToGroup(param, sensorCategories);
            
        }
        return sensorCategories;
    }
    //Must satisfy one of below conditions.
    private boolean isOrganizableParam(BSylkParam param)
    {
        // A parameter is organizable when it is an instance of any of the seven listed parameter
        // types. All other visible parameters are left out of the tree.
        boolean isSetpointOrTimeField = param instanceof BNetworkSetpointParam
                    || param instanceof BTimeFieldParam; 
        boolean isTimeOrValueParam = param instanceof BTimeOfDayParam
                    || param instanceof BSensorOffsetParam
                     || param instanceof BValueFromControllerParam;
        boolean isSensorParam = param instanceof BSylkSensorParam || param instanceof BValueFromWallModuleParam;
        
        return isSensorParam || isSetpointOrTimeField || isTimeOrValueParam;

    }   
    
    private List<BSylkParam> getVisibleParams(BISylkContainer sylkContainer, BTR7XSylkDevice sylkDevice) 
    {
       // With no container the list is empty. updateCategoriesAndParametersNode would then remove
       // every existing category, because none appears in the grouping.
       if(null == sylkContainer)
           return new ArrayList<BSylkParam>();
         
        // Joins the container's nav ord, TEXTS[2], TEXTS[1] and the device name into one ord
        // string, which is resolved as a table of parameters.
        BOrd paramsOrd = BOrd.make(
                ((BComponent) sylkContainer).getNavOrd().toString() +
                        TEXTS[2] +
                        TEXTS[1] +
                        sylkDevice.getName() + "");
        
        // Nothing here catches a resolve or cast failure. It propagates out of
        // updateCategoriesAndParametersNode after unresolved nodes have already been removed.
        BITable params = (BITable) paramsOrd.resolve(Sys.getStation()).get();
        Cursor c = params.cursor();
        
        List<BSylkParam> list = new ArrayList<BSylkParam>();
        while( c.next() )
        {
          BSylkParam param = (BSylkParam) c.get();
          // Null rows and parameters flagged hidden are skipped.
          if( param != null && !param.getHidden() ) 
            list.add((BSylkParam) c.get());
        }
        
        return list;
    }
    
    // Add param to group
    private void addParamToGroup(BSylkParam param, Map<String, Map<String, BOrd>> sensorCategories) 
    {
        // Groups by the parameter's category string. If a name repeats within a category, the
        // later ord replaces the earlier one but keeps the first one's position in the
        // LinkedHashMap.
        Map<String, BOrd> params = sensorCategories.get(param.getCategory());
        if( null == params ) 
        {
          params = new LinkedHashMap<String, BOrd>();
          params.put(param.getName(), param.getSlotPathOrd());
          sensorCategories.put(param.getCategory(), params);
        } 
        else 
        {
          params.put(param.getName(), param.getSlotPathOrd());
        }
    }    
    
    //Mark download cofiguration when re-order parameters
    @Override
    public void reordered(Context context) 
    {
        super.reordered(context);
        
        // The steady-state check keeps slot events during station startup from marking the
        // configuration as changed. The parent is cast to BSylkDevice.
        if(Sys.isStation() && Sys.atSteadyState()){
            
            BSylkDevice device = (BSylkDevice) this.getParent();  
            device.setIsConfigurationDownloaded(false);
        }
     }       

}
