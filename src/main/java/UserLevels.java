/**
 * Holds one user level record: its level name, the account name tied to it and an enabled flag.
 * The flag is stored as a boxed Boolean that isEnabled unboxes, and all three values can be
 * changed after construction.
 */
class UserLevels
{
    String level_name;
    String account_name;
    Boolean enabled;

    public UserLevels(String level, String account, boolean state)
    {
        level_name = level;
        account_name = account;
        enabled = state;
    }

    public void setLevelName(String level){level_name = level;}
    public void setAccountName(String account){account_name = account;}
    public void setEnabled(boolean state){enabled = state;}

    public String getLevelName(){return level_name;}
    public String getAccountName(){return account_name;}
    
    public boolean isEnabled(){return enabled;}
}
