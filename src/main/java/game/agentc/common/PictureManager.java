/*
 * Loads textures and texture atlases through two libGDX AssetManagers, one for general assets and
 * one for agent assets, and builds sprites and regions from them. Loading is asynchronous: the
 * texture getters queue a file the first time and return null until an isReady call has pumped the
 * matching manager far enough. The atlas getters work the same way, so LoadInterfacePacker must be
 * called and isReady polled before regions can be found. A separate text-based packer index,
 * filled by loadTexturePacker, maps image names to rectangles inside one interface texture for the
 * single-argument GetInterface.
 */
package game.agentc.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.HashMap;
import java.util.Map;

public class PictureManager
{
	protected static String INTERFACE_PATH = "interfaces/"; // game assets
	protected AssetManager asset, agentasset;
	protected TextureAtlas atlas;
	protected Map<String, texturePackerItem> info;
	
	public PictureManager()
	{
		info = new HashMap<String, texturePackerItem>();
		initLoader();
	}
	
	public void initLoader()
	{
		// Both managers report load failures through errorListener, which only prints them, so a
		// failed file simply never becomes loaded.
		asset = new AssetManager();
		asset.setErrorListener(new errorListener());
		// agent assets
		agentasset = new AssetManager();
		agentasset.setErrorListener(new errorListener());
	}
	
	/**
	 * Returns null until the agent manager has finished loading the file; isReady(fileName) is
	 * what advances that manager.
	 */
	public Texture GetPicture(String fileName, boolean isAgent)
	{
		Texture txTemp = null;
		if (isAgent)
		{
			if (agentasset.isLoaded(fileName))
			{
				txTemp = agentasset.get(fileName, Texture.class);
			}
			else
			{
				agentasset.load(fileName, Texture.class);
			}
		}
		else
		{
			txTemp = GetPicture(fileName);
		}
		return txTemp;
	}
	
	
	/**
	 * Non-blocking: the first call only queues the file and returns null, and later calls return
	 * the texture once isReady has completed the load.
	 */
	public Texture GetPicture(String fileName)
	{
		Texture txTemp = null;
		if (asset.isLoaded(fileName))
		{
			txTemp = asset.get(fileName, Texture.class);
		}
		else
		{
			asset.load(fileName, Texture.class);
		}
		return txTemp;
	}
	
	public boolean isReady()
	{
		// Each update call does one step of loading, so callers poll this every frame until
		// progress reaches 1.
		asset.update();
		return asset.getProgress() >= 1;
	}
	
	public boolean isReady(String fileName)
	{
		agentasset.update();
		return agentasset.isLoaded( fileName );
	}
	
	public float GetProgress()
	{
		return asset.getProgress();
	}
	
	/**
	 * Needs loadTexturePacker to have indexed the name and the interface texture to be loaded
	 * already; an unknown name gives null.
	 */
	public Sprite GetInterface( String name )
	{
		texturePackerItem itm = info.get( name );
		Sprite txTemp;
		if ( itm != null )
		{
			txTemp = new Sprite( new TextureRegion( GetPicture( INTERFACE_PATH+itm.file ) ),(int)itm.pos.x,(int)itm.pos.y,(int)itm.size.x,(int)itm.size.y );
		}
		else
		{
			txTemp = null;
		}
		
		return txTemp;
	}
	
	/**
	 * With multi above 1, numbered files are queued, e.g. "ui", 3 queues ui0.txt, ui1.txt and
	 * ui2.txt; otherwise only ui.txt.
	 */
	public void LoadInterfacePacker( String filename, int multi )
	{
		String file;
		
		if ( multi > 1 )
		{
			for ( int i = 0; i < multi; i++ )
			{
				file = filename + i + ".txt";
				if ( ! asset.isLoaded( file ) ) asset.load( file , TextureAtlas.class );
			}
		}
		else
		{
			file = filename + ".txt";
			if ( ! asset.isLoaded( file ) ) asset.load( file , TextureAtlas.class );
		}
	}
	
	/**
	 * Searches the numbered atlases in order and returns a sprite from the first one holding the
	 * region, or null if none does.
	 */
	public Sprite GetInterface( String filename, int multi, String regionname )
	{
		Sprite spTemp = null;
		
		if ( multi > 1 )
		{
			for ( int i = 0; i < multi; i++ )
			{
				TextureRegion reg = GetInterface( filename + i, regionname );
				if ( reg != null ) {
					spTemp = new Sprite( reg );
					break;
				}
			}
		}
		else
		{
			TextureRegion reg = GetInterface( filename, regionname );
			if ( reg != null ) {
				spTemp = new Sprite( reg );
			}
		}
		
		return spTemp;
	}
	
	public TextureRegion GetInterface( String filename, String regionname )
	{
		TextureAtlas.AtlasRegion reg = null;
		String file = filename + ".txt";
		// An atlas still loading is treated like a missing region, so the result is null.
		if ( asset.isLoaded( file ) )
		{
			atlas = asset.get( file , TextureAtlas.class );
			reg = atlas.findRegion( regionname );
		}
		return reg;
	}
	
	// load the information from the texture packer info file
	public void loadTexturePacker( String name )
	{
		// Reads the index synchronously, unlike the asset loads; its first line names the texture
		// shared by every entry.
		FileHandle infofile = Gdx.files.internal( INTERFACE_PATH + name + ".txt" );
		String[] rawinfo = infofile.readString().split("\n");
		if ( rawinfo.length > 0 )
		{
			// extract the file name
			String filename = rawinfo[0];
			
			for ( int i = 4; i < rawinfo.length; i+=7 )
			{
				String image_name = rawinfo[i];
				// the other entry lines are read but not used
				rawinfo[i+1].substring( 10 );
				String xy = rawinfo[i+2].substring( 6 );
				String size = rawinfo[i+3].substring( 8 );
				rawinfo[i+4].substring( 8 );
				rawinfo[i+5].substring( 10 );
				rawinfo[i+6].substring( 9 );
				
				texturePackerItem nItem = new texturePackerItem();
				nItem.name = image_name;
				// extract the position
				String[] pos = xy.split(", "); // x,y
				nItem.pos.x = Float.parseFloat( pos[0] );
				nItem.pos.y = Float.parseFloat( pos[1] );
				// extract the size
				pos = size.split(", "); // w,h
				nItem.size.x = Float.parseFloat( pos[0] );
				nItem.size.y = Float.parseFloat( pos[1] );
				nItem.file = filename;
				
				// A name seen again replaces the earlier entry.
				info.put( nItem.name, nItem );
			}
		}
	}
	
	public class errorListener implements AssetErrorListener
	{
		@Override
		public void error(@SuppressWarnings("rawtypes") AssetDescriptor asset, Throwable throwable)
		{
			// Prints the cause's message when there is one, since that usually holds the
			// underlying read error.
			System.out.println("couldn't load asset '" + asset.fileName + "': " + (throwable.getCause() != null ? throwable.getCause() : throwable).getMessage());
		}
		
	}
	/**
	 * Holds one packer entry: its texture file plus the pixel position and size of the image
	 * within it.
	 */
	protected class texturePackerItem
	{
		public String file, name;
		public Vector2 pos,size;
		
		public texturePackerItem()
		{
			file = "";
			name = "";
			pos = new Vector2();
			size = new Vector2();
		}
		
		public String read()
		{
			return file + " contains "+name+" at "+pos.x+","+pos.y+" size "+size.x+","+size.y;
		}
	}
}
