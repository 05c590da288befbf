package com.tortavex.base;

import java.util.LinkedList;

// TWO STATE FLAGS:
//    undoStack  - empty when nothing to undo
//    redoStack  - empty when nothing to redo
// ONE SAVED FLAG:
//    undoDepth  - edit stack depth index
//    saveDepth  - if this differs then something otherwise changed

// OPERATIONS ARE SEQUENCED BY BATCH NUMBERS
// OPERATIONS SHARING THE SAME BATCH NUMBER ARE UNDONE AS A BATCH
// REDO IS SIMILAR, AND REQUIRES NO FIELDS IN STACK CONTROL

public class UndoStack
   {
   UndoClient client;

   public int undoBatch;
   public int undoDepth;
   public int saveDepth;

   public LinkedList undoStack;
   public LinkedList redoStack;

   public UndoStack(UndoClient uc)
      {
      client = uc;

      undoBatch = 0;
      undoDepth = 0;
      saveDepth = 0;

      undoStack = new LinkedList();
      redoStack = new LinkedList();
      }

// STATUS

   public boolean isDirty()
      {return (saveDepth != undoDepth);}

   public boolean canUndo()
      {return !undoStack.isEmpty();}

   public boolean canRedo()
      {return !redoStack.isEmpty();}

   public void pingClient()
      {
      client.onUndoChange();
      client.setDirtyFlag(isDirty());
      }

// PUSH OPERATIONS

   public void execOp(Op op)
      {
      if (op != null)
         {
         try
            {
            Op undo = op.exec();
            if (undo != null)
               pushOp(undo);
            }
         catch (Exception e)
            {Log.exception(e);}
         }
      }

   /**
    * Every push gets a fresh batch number and clears redo, which no longer follows from the new
    * state.
    */
   public void pushOp(Op op)
      {
      boolean noundo = undoStack.isEmpty();

   // set the undo batch number
      undoBatch++;
      op.batch = undoBatch;

    // flush the redo stack
      redoStack.clear();

   // push new undo operation
      undoStack.addFirst(op);
      // Undoing to depth 1 after a save at 2, then pushing, leaves depth 2 without the saved
      // state. Setting saveDepth to -1 never equals a depth, so the stack stays dirty until the
      // next save.
      undoDepth++;

   // if we diverged before minimum save depth
   // set save depth to an undefined value
      if (undoDepth <= saveDepth)
         saveDepth = -1;

      pingClient();
      }

   public void pushSaveOp()
      {
      saveDepth = undoDepth;
      pingClient();
      }

// UNDO OPERATIONS

   public void undo()
      {
      int num = undoAux(undoStack,redoStack,true);
      // Depth follows ops moved, so undoing and redoing back to the saved depth reads as clean.
      undoDepth -= num;
      pingClient();
      }

   public void redo()
      {
      int num = undoAux(redoStack,undoStack,false);
      undoDepth += num;
      pingClient();
      }

   /**
    * Moves ops from the head of src to the head of dst until the batch number changes. It returns
    * how many were taken. An op whose undo or redo throws is counted but not moved.
    */
   public int undoAux(LinkedList src, LinkedList dst, boolean undo)
      {
      int num = 0;
      int batch;

      if (!src.isEmpty())
         do
            {
            num++;
            Op op = (Op) src.removeFirst();
            batch = op.batch;
            try
               {
               if (undo)
                  op = op.undo();
               else
                  op = op.redo();
               dst.addFirst(op);
               }
            catch (Exception e)
               {Log.exception(e);}

            if (src.isEmpty())
               break;

            Op next = (Op) src.get(0);
            if (next.batch != batch)
               break;
            }
         while (true);

      return num;
      }

   }
