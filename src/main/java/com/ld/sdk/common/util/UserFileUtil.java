/*
 * Keeps a short list of account entries in one file whose text passes through AesUtil.getEncString
 * on write and AesUtil.getDesString on read. The file path is a static field shared by every
 * instance, and getInstance swaps the singleton when a different path is asked for. Each public
 * operation reads the whole file, parses it with UserJsonParserUtil into an AccountList, works on
 * that list in memory and, for the changing operations, rewrites the whole file. getUserNew also
 * copies the list to a fixed external-storage file in the background. Exceptions are printed and
 * swallowed, so callers see null or an unchanged file.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ld.sdk.account.api.ThreadManager;
import com.ld.sdk.account.data.AccountEntry;
import com.ld.sdk.account.data.AccountList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class UserFileUtil {
	public static final String TAG  = "UserFileUtil";
	
	private static UserFileUtil mInstance;
	/**
	 * Static, so building a new instance changes the path used by any instance already handed out.
	 */
	private static String fileName = "";
	private UserFileUtil(String _fileName){
		fileName = _fileName;
	}
	
	public static UserFileUtil getInstance(String _fileName){
		try{
			// Rebuilds only when the stored path does not end with the requested name. With
			// "/a/b/users.txt" stored, asking for "users.txt" keeps the instance, while asking for
			// "/c/users.txt" replaces it.
			if(mInstance==null||!fileName.endsWith(_fileName)){
				synchronized (UserFileUtil.class){
					mInstance = new UserFileUtil(_fileName);
				} 
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
		return mInstance;
	}
	
   
    /**
     * Gives "" when the file is missing or reading fails, so the parser always receives a string.
     */
    private  String read(){
        String content = "";
        try {
            File file = new File(fileName);
            if(file.exists()&&file.isFile()){
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line="";
                content = "";
                while((line = reader.readLine()) != null){
                    // Lines are joined with no separator, so the stored text is read back as a
                    // single line.
                    content += line;
                }
                reader.close();
                
                // Empty content skips AesUtil and is passed on as "".
                if(!TextUtils.isEmpty(content)){
                	content =new AesUtil().getDesString(content);
                } 
                return content;
            }
            content = "";
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return content;
    }
    
    private boolean sdcardState(){
    	
        boolean state = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        return state;
    }
    
    private void write(String str){
    	
    	try {
    		File file = new File(fileName);
    		int index = fileName.lastIndexOf("/");
    		
    		// The parent directory is taken as the text up to and including the last '/'.
    		String dirName = fileName.substring(0, index+1);
    		  File dirFile = new File(dirName);
    	      if(!(dirFile.exists()) || !(dirFile.isDirectory()))
    	        {    	          
    	            dirFile.mkdirs();
    	        }
		        if(!(file.exists()) || !(file.isFile()))
		        {
		          file.createNewFile();
		        }

			// Opened with append false, so each call replaces the whole file with the new list.
			FileWriter fw = new FileWriter(file, false);
			String waitwriteStr = new AesUtil().getEncString(str);
			fw.write(waitwriteStr);
			
			
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    synchronized public void deleteUser(AccountEntry _user,Context context) {
    	try {
    		if (_user != null) {
    			String str = "";
    			// Locks on the path string object as well as on the instance, the same lock the
    			// getters take.
    			synchronized(fileName){
    				str = read();
        			AccountList userList=UserJsonParserUtil.parserJsonForUserInfoList(str);
        			if(userList!=null){
        				if (userList.getList().size() != 0) {
        					for (int i = 0; i < userList.getList().size(); i++) {
        						if (_user.getUserName().equals(((AccountEntry) userList.getList().get(i)).getUserName())) {
        							// Each removal rewrites the file at once with the shortened
        							// list.
        							userList.getList().remove(i);
        							write(userList.toJsonString());
        						}
        					}
        				}
        			}
    			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

   public AccountEntry getUser(Context context) {
   	AccountEntry user = null;
   	try {
			synchronized(fileName){
			String str = "";
			str = read();
			AccountList userList=UserJsonParserUtil.parserJsonForUserInfoList(str);
			if(userList!=null){
				// Returns the first stored entry, not the one with the largest times. An empty
				// list makes get(0) throw, which is caught, so null is returned.
				user=(AccountEntry) userList.getList().get(0);
				}
		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	   public AccountEntry  getUserNew(Context context) {
	   	AccountEntry user = null;
	   	try {
	   		synchronized(fileName){
				String str = "";
				str = read();
				AccountList userList=UserJsonParserUtil.parserJsonForUserInfoList(str);
				if(userList!=null){
					// Copies the parsed list out before taking the first entry, so the copy
					// happens even when that lookup then fails.
					saveToPackageUser(userList,context);
					user=(AccountEntry) userList.getList().get(0);
					
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return user;
		}

   public ArrayList getUsers() {
   	ArrayList usersList = null;
     	try {
     		synchronized(fileName){
     			String str = "";
     			str = read();
     			AccountList userList=UserJsonParserUtil.parserJsonForUserInfoList(str);
     			if(userList!=null){
     				// Returns the parsed list object itself, or null when the file is empty or
     				// parsing fails.
     				usersList=userList.getList();
     				}
     		
     			}
     		} catch (Exception e) {
     			e.printStackTrace();
     		}
   	  	return usersList;
  	}



    public void saveToPackageUser(final AccountList user, final Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The copy runs only while the "first" preference is false or absent.
        boolean saved = sp.getBoolean("first", false);
        if(!saved ){
            Logger.d("用户迁移中到独立系统..");
            // The write runs on ThreadManager, so this method returns before the copy exists.
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String str = user.toJsonString();
                    try {
                        // A local path under external storage, separate from the static fileName.
                        String fileName = Environment.getExternalStorageDirectory()+"/prilalor/ld_user_info.properties";
                        File file = new File(fileName);
                        String dirName = file.getParentFile().getAbsolutePath();
                        File dirFile = new File(dirName);
                        if(!(dirFile.exists()) || !(dirFile.isDirectory()))
                        {
                            dirFile.mkdirs();
                        }
                        if(!(file.exists()) || !(file.isFile()))
                        {
                            file.createNewFile();
                        }
                        FileWriter fw = new FileWriter(file, false);
                        String waitwriteStr = new AesUtil().getEncString(str);
                        fw.write(waitwriteStr);
			            fw.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
	
	/**
	 * Rebuilds the list with the entry that has the largest times first. Ties keep the earlier
	 * entry because the comparison is strict.
	 */
	synchronized public void saveUser(AccountEntry _user,Context context) {
		try {
			if (_user != null) {
				String str = "";
				synchronized(fileName){
					str = read();
					AccountList userList=UserJsonParserUtil.parserJsonForUserInfoList(str);
					ArrayList userArray=new ArrayList();
					if(userList!=null && userList.getList().size() != 0){
							long oldtime=((AccountEntry) userList.getList().get(0)).getTimes();
							AccountEntry lastuser=(AccountEntry) userList.getList().get(0);
							for(int j=1;j<userList.getList().size();j++){
								long newtime=((AccountEntry) userList.getList().get(j)).getTimes();
								if(newtime>oldtime){
									lastuser=(AccountEntry) userList.getList().get(j);
									oldtime=newtime;
								}
							}
							// When the largest times is 0, the new user takes the lead slot and
							// gets its own times plus one.
							if(oldtime==0){
								lastuser=_user;
							}
							boolean bool = false;
							 if (lastuser.getUserName().equals(_user.getUserName())) {
								 
								// Saving the leading user again bumps its times past the old value
								// and puts the new object in its place.
								_user.setTimes(lastuser.getTimes()+1);
								lastuser = _user;
								bool = true;	
							}
							 userArray.add(lastuser);
							int  userListCount=0;
							 if(!bool){
								 // A different saved user goes second and counts toward the limit.
								 userArray.add(_user);
								 userListCount++;
							 
							 }
							for(int s=0;s<userList.getList().size();s++){
								// Stops once four entries follow the leader, so at most five are
								// kept.
								if(userListCount>3){
									break;
								}
								String listUsername=((AccountEntry) userList.getList().get(s)).getUserName();
								if(lastuser.getUserName().equals(listUsername)){
									continue;
								}else{
									AccountEntry tmpUser=(AccountEntry) userList.getList().get(s);
								
									// Later matches of the saved user are not added again.
									// Instead, _user takes that entry's times plus one, and since
									// _user is already in userArray, the stored entry changes too.
									// Example: times B=5, A=3, C=2; saving C gives [B, C with 3,
									// A].
									if(_user.getUserName().equals(listUsername)){
									
										_user.setTimes(tmpUser.getTimes()+1);
									}else{
										userArray.add(tmpUser);
										userListCount++;
									}
								}
							}
					} else {
						// With no usable list, the file is reset to the one new user with times 1.
						userList=new AccountList();
						_user.setTimes(1);
						userArray.add(_user);
					}
					userList.setList(userArray);
					write(userList.toJsonString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Unlike saveUser, this keeps the stored order and times. It swaps in _user wherever the name
	 * matches and appends it when no name matches.
	 */
	synchronized public void updateUser(AccountEntry _user,Context context) {
		try {
			if (_user != null) {
				String str = "";
				synchronized(fileName){
					str = read();
					AccountList userList=UserJsonParserUtil.parserJsonForUserInfoList(str);
					ArrayList userArray=new ArrayList();
					if(userList!=null && userList.getList().size() != 0){
							boolean findUser = false;
							for(int j=0;j<userList.getList().size();j++){
								AccountEntry tempUser = (AccountEntry) userList.getList().get(j);
								String listUsername= tempUser.getUserName();
								if (_user.getUserName().equals(listUsername)) {
									userArray.add(_user);
									findUser = true;
								}else{
									userArray.add(tempUser);
								}
							}
							if(!findUser){
								userArray.add(_user);
							}
					} else {
						userList=new AccountList();
						_user.setTimes(1);
						userArray.add(_user);
					}
					userList.setList(userArray);
					write(userList.toJsonString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
