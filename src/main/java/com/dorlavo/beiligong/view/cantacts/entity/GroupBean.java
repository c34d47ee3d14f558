package com.dorlavo.beiligong.view.cantacts.entity;

import android.view.View;

import java.util.List;

/**
 * Holder for group fields plus a View; since callers share the single static instance, values set
 * by one screen stay visible to the next until overwritten.
 */
public class GroupBean
{
    private int position;
    private String titleID;
    private String type;
    private String groupID;
    private String createId;
    private boolean isDynamci;
    private List<String> data;
    /**
     * Holds a View reference in a static singleton, so the view and its context stay reachable for
     * as long as the class is loaded.
     */
    private View flagView;
    private String flag;


    /**
     * One shared instance, created when the class loads; getInstans and getBean both return this
     * same object, so every caller reads and writes the same fields.
     */
    private static final GroupBean bean = new GroupBean();

    public static GroupBean getInstans()
    {
        return bean;
    }
    /**
     * @return the position
     */
    public int getPosition()
    {
        return position;
    }
    /**
     * @param position the position to set
     */
    public void setPosition(int position)
    {
        this.position = position;
    }

    
    /**
     * @return bean
     */
    public static GroupBean getBean()
    {
        return bean;
    }
    
    
    /**
     * @return the titleID
     */
    public String getTitleID()
    {
        return titleID;
    }
    /**
     * @param titleID the titleID to set
     */
    public void setTitleID(String titleID)
    {
        this.titleID = titleID;
    }
    /**
     * @return the type
     */
    public String getType()
    {
        return type;
    }
    /**
     * @param type the type to set
     */
    public void setType(String type)
    {
        this.type = type;
    }
    /**
     * @return the groupID
     */
    public String getGroupID()
    {
        return groupID;
    }
    /**
     * @param groupID the groupID to set
     */
    public void setGroupID(String groupID)
    {
        this.groupID = groupID;
    }


    /**
     * @return the createId
     */
    public String getCreateId()
    {
        return createId;
    }

    
    /**
     * @param createId the createId to set
     */
    public void setCreateId(String createId)
    {
        this.createId = createId;
    }

    
    /**
     * @return the isDynamci
     */
    public boolean isDynamci()
    {
        return isDynamci;
    }

    
    /**
     * @param isDynamci the isDynamci to set
     */
    public void setDynamci(boolean isDynamci)
    {
        this.isDynamci = isDynamci;
    }

    
    /**
     * @return the data
     */
    public List<String> getData()
    {
        return data;
    }

    
    /**
     * @param data the data to set
     */
    public void setData(List<String> data)
    {
        // Stores the list reference as given, so later changes the caller makes to that list show
        // up here.
        this.data = data;
    }

    
    /**
     * @return the flagView
     */
    public View getFlagView()
    {
        return flagView;
    }

    
    /**
     * @param flagView the flagView to set
     */
    public void setFlagView(View flagView)
    {
        this.flagView = flagView;
    }

    
    /**
     * @return the flag
     */
    public String getFlag()
    {
        return flag;
    }

    
    /**
     * @param flag the flag to set
     */
    public void setFlag(String flag)
    {
        this.flag = flag;
    }
}
