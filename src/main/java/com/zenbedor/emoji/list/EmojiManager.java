package com.zenbedor.emoji.list;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.resource.Releasable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Packs are looked up by rid. Index arguments are positions in that pack's item list.
 */
public interface EmojiManager extends Releasable{
    
    public EmojiPack addList(EmojiPack list);
    
    public EmojiInfo addEmoji(String rid, EmojiInfo info, String name);
        
    public boolean removeList(String rid);
    
    public boolean removeEmoji(String rid, int index);
    
    public boolean removeEmojis(String rid, Collection<Integer> indexes);
       
    public EmojiPack getList(String rid);
        
    public void start();

    /**
     * Returns true if the initialization has completed, false otherwise
     * 
     * @return true if the initialization has completed, false otherwise
     */
    public boolean isInitialized();

    /**
     * The rid lists are grouped by pack type in the order the implementation defines.
     */
    public ArrayList<EmojiPack> getLists();
    public ArrayList<String>getPrimaryRids();
    public ArrayList<String>getSecondaryRids();
}
