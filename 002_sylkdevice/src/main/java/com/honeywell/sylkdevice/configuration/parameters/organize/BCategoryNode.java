/*
 * Holds the parameter nodes of one category inside BCategoriesAndParametersNode and applies user
 * edits to the parameters they reference. A node dropped in with its move-pending flag set is
 * rejected if this category already has that name. Once added, its parameter's category becomes
 * this node's name. Renaming a node renames the parameter slot and refreshes the stored ord.
 * Removing a node outside the organize context, and not during a move, resets the parameter's
 * device enum to the TEXTS[0] tag. Reordering at steady state marks the grandparent device's
 * configuration as not downloaded.
 */
package com.honeywell.sylkdevice.configuration.parameters.organize;

import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.configuration.BSylkParam;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkDeviceLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
  public class BCategoryNode extends BComponent
{
    /**
     * Lookup strings decoded once at class load: TEXTS[0] is the enum tag used on reset, TEXTS[1]
     * prefixes the log message when a moved parameter cannot be updated, and TEXTS[2] is the
     * lexicon key for the duplicate-name error.
     */
    private static final String[] TEXTS = {
        decode(""),
        decode(""),
        decode("")
    };

  //region /*+ Type +*/
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCategoryNode.class);
  //endregion /*+ Type +*/

    // Stored strings are masked with a repeating five-value XOR key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        // Same position-modulo-5 XOR as the categories node but with its own five masks, so index
        // 3 gives 3 % 5 = 3 and mask 19.
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 19;
                    break;
                default:
                    mask = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean isChildLegal(BComponent child)
    {
        if (child instanceof BParameterNode)
          return true;
       
        return false;
    }

    @Override
    public boolean isParentLegal(BComponent parent)
    {
        if (parent instanceof BCategoriesAndParametersNode)
            return true;       

        return false;
    }
     
    /*
    *   A moved parameter node is rejected if this category already has a parameter with the same name.
    */
    @Override
    public void checkAdd(String propName, BValue value, int flags, BFacets facets, Context cx)
    { 
        // Adds made by the sync skip the duplicate check and go straight to the base checks.
        if(cx instanceof BCategoryAndParamterOrganizeContext) 
        {
            super.checkAdd(propName, value, flags, facets, cx);
           
            return;
        }
        
        if(value instanceof BParameterNode && Sys.isStation())
        {
            BParameterNode parameterNode = (BParameterNode) value;
            // Nodes not flagged as moving are accepted here without the duplicate-name check.
            if( !parameterNode.getIsParameterMovePending())
                return;
            
            List<String> parameterNames = getChildParameterNames();
            
            if( parameterNames.contains(parameterNode.getName()) ) 
            {
                // The pending flag is cleared before rejecting, so the node is not left marked as
                // moving after the failed add.
                parameterNode.setIsParameterMovePending(false);
                
                throw new LocalizableRuntimeException(TYPE.getModule().getModuleName(), SylkDeviceLexicon.getLexicon().getText(TEXTS[2]));
                
            }
        }
        
        super.checkAdd(propName, value, flags, facets, cx);
        
    }     
    
    @Override
    public void added(Property property, Context cx)
    {
        super.added(property,  cx);
        
        BValue newValue =  this.get(property);        
        if(newValue instanceof BParameterNode)
        {
            BParameterNode parameterNode = (BParameterNode) newValue;
            if( parameterNode.getIsParameterMovePending() ) 
            {
                // The flag is cleared first, so the category update below runs once per move.
                parameterNode.setIsParameterMovePending(false);
                
                BSylkParam param ;
                try {
                   param  =  (BSylkParam) parameterNode.getParameterOrd().resolve(Sys.getStation()).get();
                   // The parameter's category slot is set to this category's name under the
                   // organize context.
                   param.set(BSylkParam.category, BString.make(this.getName()), new BCategoryAndParamterOrganizeContext());
                   
                }catch(Exception e){
                  
                   SylkDeviceLogger.getLogger().log( Level.SEVERE, TEXTS[1] + parameterNode.getParameterOrd(), e);
                }                
            }
        }               
    }

    @Override
    public void renamed(Property property, String prevName, Context cx)
    {
        super.renamed(property,  prevName, cx);
             
        // The cast assumes the renamed slot holds a parameter node. Its stored ord still uses the
        // old slot name, so it resolves to the parameter before that parameter is renamed.
        BParameterNode parameterNode = (BParameterNode) this.get(property);
       
        try
        {
          BSylkParam param = (BSylkParam) parameterNode.getParameterOrd().resolve(Sys.getStation()).get(); 
          BComponent parent = (BComponent) param.getParent();
          
          // Renames the parameter's slot in its own parent from prevName to the node's new name.
          // The ord is stored again afterwards because a slot-path ord contains the slot name.
          parent.rename(parent.getProperty(prevName), parameterNode.getName());
          
          parameterNode.setParameterOrd(param.getSlotPathOrd());
        
        }
        catch(Exception e)
        {
          SylkDeviceLogger.getLogger().log( Level.SEVERE, e.getMessage(), e);
        }                      
    }
    
    @Override
    public void removed(Property property, BValue oldValue, Context cx)
    {        
        super.removed(property, oldValue, cx);
        // Sync removals pass the organize context and keep the parameter's current device value.
        if (cx instanceof BCategoryAndParamterOrganizeContext) return;
        
        BParameterNode parameterNode = (BParameterNode) oldValue;
        // A node leaving as part of a move keeps its value; the receiving category's added() sets
        // the new category instead.
        if(parameterNode.getIsParameterMovePending())
            return;        
       
        // Falls back to ordinal 0 when no ordinal in the range carries the TEXTS[0] tag, the same
        // scan resetParameterRange uses.
        int value = 0;
        try {  
            BSylkParam param = (BSylkParam) parameterNode.getParameterOrd().resolve(Sys.getStation()).get();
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
    
    /**
     * Names of the current parameter child nodes, used by checkAdd to detect duplicates.
     */
    private List<String> getChildParameterNames ()
    {        
        List<String> parameterNames = new ArrayList<String> ();
        
        BParameterNode[] parameterNodes = this.getChildren( BParameterNode.class );
        for (BParameterNode node : parameterNodes)
        {
            parameterNames.add(node.getName());
        }
        
        return parameterNames;
           
    }
    
    //Mark download cofiguration when re-order parameters
    @Override
    public void reordered(Context context) 
    {
        super.reordered(context);
        
        if(Sys.isStation() && Sys.atSteadyState()){
            
            // The grandparent is cast to BSylkDevice, since a category sits under the categories
            // node, which sits under the device.
            BSylkDevice device = (BSylkDevice) this.getParent().getParent();  
            device.setIsConfigurationDownloaded(false);
        }
     }  
}
