package com.tortavex.math;

import java.util.LinkedList;
import java.util.Random;

//========================================================================

public
class Gen
{

/**
 * One random source is shared by every generator.
 */
static Random src=new Random();

int op  =0;
int alo =0;
int ahi =0;
int blo =0;
int bhi =0;
Gen sub0=null;
Gen sub1=null;
//
// percentages (1..100) controlling how problems are generated
//
public int carry=0;  // increase to increase impact of carrying
public int horiz=0;  // increase to increase the frequency of horiz op
public int manip=0;  // increase to increase frequency of manipulatives
public int remdr=0;  // increase to increase freq of non-zero remainders

//... defaults copied into each generator built by make()

public static int s_carry=0;
public static int s_horiz=0;
public static int s_manip=0;
public static int s_remdr=0;

//------------------------------------------------------------------------

public static
Gen mix(Gen s0,Gen s1)
{ Gen g=new Gen(0,0,0,0,0);
  g.sub0=s0;
  g.sub1=s1;
  return g;
}

//------------------------------------------------------------------------

public static
Gen make(int op,int lo,int hi)
{ return make(op,lo,hi,lo,hi);
}

//------------------------------------------------------------------------

public static
Gen make(int op,int alo,int ahi,int blo,int bhi)
{ Gen g;

  g=new Gen(op,alo,ahi,blo,bhi);
  g.carry=s_carry;
  g.horiz=s_horiz;
  g.manip=s_manip;
  g.remdr=s_remdr;
  return g;
}

//------------------------------------------------------------------------

public Gen(int op,int alo,int ahi,int blo,int bhi)
{ this.op =op ;
  this.alo=alo;
  this.ahi=ahi;
  this.blo=blo;
  this.bhi=bhi;
}

//------------------------------------------------------------------------
// returns a random value within the range (lo,hi) inclusive of endpoints
//------------------------------------------------------------------------

public
int rand(int lo,int hi)
{ return lo+src.nextInt(hi-lo+1);
}

//------------------------------------------------------------------------
// creates a list of num problems for the worksheet, avoiding duplicates
//------------------------------------------------------------------------

public
LinkedList makeProblemList(Worksheet w,int num)
{ Problem vec[]=new Problem[num];
  Problem p   ;
  LinkedList lst=new LinkedList();
  for(int i=0;i<num;i++)
  { p=new Problem(w,i);
    vec[i]=p;
    lst.add(p);
  }
  initProblemVec(vec);
  return lst;
}

//------------------------------------------------------------------------
// initializes each problem, retrying until it duplicates no earlier
// problem and at most one problem is simple
//------------------------------------------------------------------------

public
void initProblemVec(Problem vec[])
{ int nSimple=0;
  Problem p,pp;
  boolean accept;
  Gen g;
  int k,ii;
  int num=vec.length;

  for(int i=0;i<num;i++)
  { p=vec[i];
    // The ranges must allow enough distinct problems, or this loop does not end.
    do
    { g=this;
      if(sub0!=null && sub1!=null)
      { k=rand(0,100);
        // rand(0,100) has 101 values, so sub0 is picked 50 times in 101.
        g=(k<50)?sub0:sub1;
      }
      g.initProblem(p);
      accept=true;
      if(p.isSimple)
      { if(nSimple>0)
          accept=false;
        // Simple problems are counted even when rejected, so every one after the first is retried.
        nSimple+=1;
      }
      if(accept)
      { for(ii=0;ii<i;ii++)
        { pp=vec[ii];
          if(p.eq(pp))
          { accept=false;
            break;
          }
        }
      }
    }
    while(!accept);
  }
}

//------------------------------------------------------------------------
// initialize the a, b, and c values in a problem instance
//------------------------------------------------------------------------

public
void initProblem(Problem p)
{ int a=rand(alo,ahi);
  int b=rand(blo,bhi);
  int c=0;
  int art,brt,asm,bsm;

  p.isSimple=false;
  // A percentage of 30 gives about a 30 percent chance.
  p.isHoriz=horiz>=rand(1,100);
  p.isManip=manip>=rand(1,100);

  if(op==Problem.ADD)
  { if(carry<rand(1,100))
    { asm=a;
      a=0;
      bsm=b;
      b=0;
      for(int n=1;n<=asm || n<=bsm;n*=10)
      { art=(asm/n)%10;
        brt=(bsm/n)%10;
        while(art+brt>=10)
        { art--;
          brt--;
        }
        a+=art*n;
        b+=brt*n;
      }
    }
    c=a+b;
    p.isSimple=(a==0 || b==0);
  }
  if(op==Problem.SUB)
  { //
    //... put the larger of a and b into a
    //
    if(a<b)
    { asm=a;
      a=b;
      b=asm;
    }
    if(carry<rand(1,100))
    { asm=a;
      a=0;
      bsm=b;
      b=0;
      for(int n=1;n<=asm || n<=bsm;n*=10)
      { art=(asm/n)%10;
        brt=(bsm/n)%10;
        // Unless borrowing is chosen, the larger digit of each column goes to a: 52-37 becomes
        // 57-32.
        if(art<brt)
        { int tmp=art;
          art=brt;
          brt=tmp;
        }
        a+=art*n;
        b+=brt*n;
      }
    }
    c=a-b;
    p.isSimple=(b==0);
  }
  if(op==Problem.MUL)
  { c=a*b;
    p.isSimple=(a==1 || b==1);
  }
  if(op==Problem.DIV)
  { if(b<=0)
      b=1;
    c=a;
    a*=b;
    if(remdr>=rand(1,100))
      a+=rand(0,b-1);
  }
  p.op =op ;
  p.a  =a  ;
  p.b  =b  ;
  p.c  =c  ;
}

}
